/*
 * Base for jobs with no pipe type that produce one result on demand through produceResult.
 * JobGroup sets itself as their parent when they are added.
 */
package app.edit;

import android.util.JsonWriter;

import pipeline.AnimationInfo;
import pipeline.Pipe;

public abstract class ResultJob<Result> extends AnimationInfo<Pipe.Type, Result, Void> {

    public ResultJob() {
        super(null);
    }

    public abstract Result produceResult();

    @Override
    public final void serialize(JsonWriter jw) {
    }
}
