package worker;

import java.util.List;

public final class FirstItemMapper implements m.a_2 {

    @Override
    public final Object apply(Object input) {
        // A null or empty list maps to null; otherwise only the first element is used.
        List list = (List) input;
        return (list == null || list.size() <= 0) ?
                null : ((l2.s_2.b_2) list.get(0)).a();
    }
}
