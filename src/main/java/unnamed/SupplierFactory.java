package unnamed;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import com.tool.doodle.presentation.ad.core.storage.ProtoAdStateStore;

import java.util.function.Supplier;

/**
 * One Supplier class that stands for many: the id picks which static no-argument factory get()
 * calls, and the result is returned unchanged.
 */
public final class SupplierFactory implements Supplier {
    public final int id;

    public SupplierFactory(int i) {
        this.id = i;
    }

    @Override
    public final Object get() {
        // Ids 0 to 15 each map to one fixed call; id 0 uses Utf8Old.a() and ids 1 to 15 call
        // static methods of a single external class.
        switch (this.id) {
            case 0:
                return Utf8Old.a();
            case 1:
                return com.bytedance.sdk.gromore.s.s.k();
            case 2:
                return com.bytedance.sdk.gromore.s.s.f0();
            case 3:
                return com.bytedance.sdk.gromore.s.s.U();
            case 4:
                return com.bytedance.sdk.gromore.s.s.c0();
            case 5:
                return com.bytedance.sdk.gromore.s.s.l();
            case 6:
                return com.bytedance.sdk.gromore.s.s.i();
            case 7:
                return com.bytedance.sdk.gromore.s.s.a0();
            case 8:
                return com.bytedance.sdk.gromore.s.s.H();
            case 9:
                return com.bytedance.sdk.gromore.s.s.M();
            case 10:
                return com.bytedance.sdk.gromore.s.s.w();
            case 11:
                return com.bytedance.sdk.gromore.s.s.W();
            case 12:
                return com.bytedance.sdk.gromore.s.s.R();
            case 13:
                return com.bytedance.sdk.gromore.s.s.O();
            case 14:
                return com.bytedance.sdk.gromore.s.s.D();
            case 15:
                return com.bytedance.sdk.gromore.s.s.j0();
            // Any other id, including negatives and values above 15, returns the result of
            // ProtoAdStateStore.newDateKeyFormat().
            default:
                return ProtoAdStateStore.newDateKeyFormat();
        }
    }
}
