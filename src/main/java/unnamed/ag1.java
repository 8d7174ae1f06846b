package unnamed;

import java.nio.charset.Charset;
import java.util.List;

public abstract class ag1 {
    public static final int a;

    static {
        a = 0;
        Charset.forName("UTF-8");
    }

    /**
     * Builds a pc0 from source: first its id, then one oc0 for each element of source.A() in list
     * order. Each oc0 carries the element's type name, status, prefix type and id.
     */
    public static pc0 a(kc0 source) {
        o30 builder = pc0.z();
        int primaryId = source.B();
        builder.e();
        pc0.w((pc0) builder.l, primaryId);
        for (jc0 entry : (List<jc0>) source.A()) {
            o30 entryBuilder = oc0.B();
            String typeName = entry.A().B();
            entryBuilder.e();
            oc0.w((oc0) entryBuilder.l, typeName);
            tb0 status = entry.D();
            entryBuilder.e();
            oc0.y((oc0) entryBuilder.l, status);
            to0 prefixType = entry.C();
            entryBuilder.e();
            oc0.x((oc0) entryBuilder.l, prefixType);
            int entryId = entry.B();
            entryBuilder.e();
            oc0.z((oc0) entryBuilder.l, entryId);
            oc0 info = (oc0) entryBuilder.b();
            builder.e();
            pc0.x((pc0) builder.l, info);
        }
        return (pc0) builder.b();
    }
}
