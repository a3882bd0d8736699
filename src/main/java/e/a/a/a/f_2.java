/*
 * Data holder with public fields and three nested classes. The classes have no behavior beyond
 * copying or defaulting fields. b_2 copies its two values from b_2.a, and a's constructor always
 * starts with a c_2.a whose flag is true.
 */
package e.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    public boolean a;
    public String b;
    public String c;
    /**
     * Inside f_2 the name c_2 means the nested f_2.c_2, not the top-level e.a.a.a.c_2.
     */
    public c_2 d;
    public e.d.b.d.k.l.s e;
    public ArrayList f;
    public boolean g;

    public static final class b_2 {
        public final k_2 a;
        public final String b;

        /**
         * Only references are copied, so the k_2 object is shared with the source.
         */
        public b_2(a builder) {
            a = builder.a;
            b = builder.b;
        }

        public static class a {
            public k_2 a;
            public String b;
        }
    }

    public static class c_2 {
        public String a;
        public int b = 0;

        public static class a {
            public boolean a;
        }
    }

    public static class a {
        public String a;
        public List b;
        public c_2.a c;

        public a() {
            c_2.a updateBuilder = new c_2.a();
            // Set explicitly because a boolean field otherwise defaults to false.
            updateBuilder.a = true;
            c = updateBuilder;
        }
    }
}
