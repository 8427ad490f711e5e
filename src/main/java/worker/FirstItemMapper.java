/*
 * Turns a list of work records into the first record's WorkInfo, returning null for a null or
 * empty list and ignoring later elements.
 */
package worker;

import androidx.arch.core.util.Function;
import androidx.work.impl.model.WorkSpec;

import java.util.List;

public final class FirstItemMapper implements Function {

    @Override
    public final Object apply(Object input) {
        List list = (List) input;
        return (list == null || list.size() <= 0) ?
                null : ((WorkSpec.WorkInfoPojo) list.get(0)).toWorkInfo();
    }
}
