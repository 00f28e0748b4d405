/*
 * JSON object node backed by a map from member names to child nodes; equality and hash code depend
 * only on that map, and get and has simply query it.
 */
package unnamed;

public final class JsonObjectMap extends JsonNode {
    public final MemberMap<String, JsonNode> members = new MemberMap<>();

    @Override
    public final boolean equals(Object o) {
        return o == this || (o instanceof JsonObjectMap && ((JsonObjectMap) o).members.equals(this.members));
    }

    public final JsonNode get(String key) {
        return this.members.get(key);
    }

    @Override
    public final int hashCode() {
        return this.members.hashCode();
    }

    public final boolean has(String key) {
        return this.members.containsKey(key);
    }
}
