/*
 * Abstract base for callable method references. Each constructor passes its optional receiver,
 * owner class, name, signature and flags straight to the base reference constructor.
 */
package unnamed;

public abstract class ReflectiveMethod extends ReferenceBase implements VarargCallable {
  
  public ReflectiveMethod() {
    super();
  }
  
  public ReflectiveMethod(Object receiver) {
    super(receiver);
  }
  
  public ReflectiveMethod(Object receiver, Class owner, String name, String signature, int flags) {
    super(receiver, owner, name, signature, flags);
  }
}
