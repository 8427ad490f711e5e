/*
 * Drives a spring animation of one float property on a target object, one frame at a time. The
 * per-thread AnimationFrameHandler calls doAnimationFrame with each frame time. That method
 * advances value and velocity through the Spring and clamps value between minValue and
 * Float.MAX_VALUE. updateValue then writes it to the target through property.i1 and notifies the
 * update listeners. When the spring settles, or a skip to the end was requested, the animation
 * removes itself from the handler, resets lastUpdateTime and started, and calls its end listeners.
 */
package app.animation;

import android.view.View;

import defaults.PropertyDefaults;

import java.util.ArrayList;

/**
 * The frame callback reads and writes spring state through a cast of this to
 * SpringPropertyAnimation. A subclass of any other kind therefore throws ClassCastException on its
 * second frame, the first one that reaches the cast.
 */
public abstract class PropertyAnimation<T extends PropertyAnimation<T>> implements AnimationFrameHandler.FrameCallback {   
    //变换属性----start
    public static final android.support.v4.media.b_2 SCALE_X = new ViewProperty() { 
        @Override 
        public final float a0(Object obj) {
            View view = (View)obj;
            return view.getScaleX();
        }

        @Override 
        public final void i1(Object obj, float value) {
            View view = (View)obj;
            view.setScaleX(value);
        }
    };

    public static final android.support.v4.media.b_2 SCALE_Y = new ViewProperty() { 
        @Override 
        public final float a0(Object obj) {
            View view = (View)obj;
            return view.getScaleY();
        }

        @Override 
        public final void i1(Object obj, float value) {
            View view = (View)obj;
            view.setScaleY(value);
        }
    };

    public static final android.support.v4.media.b_2 ROTATION = new ViewProperty() { 
        @Override public final float a0(Object obj) {
            View view = (View)obj;
            return view.getRotation();
        }

        @Override public final void i1(Object o, float value) {
            View rotation = (View)o;
            rotation.setRotation(value);
        }
    };

    public static final android.support.v4.media.b_2 ROTATION_X = new ViewProperty() { 
        @Override 
        public final float a0(Object obj) {
            View view = (View)obj;
            return view.getRotationX();
        } 

        @Override 
        public final void i1(Object obj, float value) {
            View view = (View)obj;
            view.setRotationX(value);
        } 
    };

    public static final android.support.v4.media.b_2 ROTATION_Y = new ViewProperty() { 
        @Override public final float a0(Object obj) {
            View view = (View)obj;
            return view.getRotationY();
        }

        @Override public final void i1(Object o, float value) {
            View view = (View)o;
            view.setRotationY(value);
        }
    };
    //变换属性----end

    public static final android.support.v4.media.b_2 ALPHA = new ViewProperty() {
        @Override 
        public final float a0(Object obj) {
            View alpha = (View)obj;
            return alpha.getAlpha();
        }

        @Override 
        public final void i1(Object o, float value) {
            View alpha = (View)o;
            alpha.setAlpha(value);
        }
    };

    public boolean started;
    public boolean needsCleanup;

    public float velocity;
    public float value;
    public final Object target;
    public float minValue;               //最小值
    public float minVisibleChange;    //最小可见变化
    /**
     * Zero means no frame has been seen yet, and doAnimationFrame then only records the time. It
     * is set back to zero when the animation ends, so a restart begins the same way.
     */
    public long lastUpdateTime;         //上次更新时间
    public final ArrayList<EndListener> endListeners;       //结束监听列表
    public final ArrayList<UpdateListener> updateListeners; //更新监听列表
    public final android.support.v4.media.b_2  property;          //属性

    public static interface UpdateListener {
        public abstract void onUpdate();
    }

     public static interface EndListener {
        public abstract void onEnd();
    }

    @Override
    public final boolean doAnimationFrame(long frameTime) {
        long deltaT;
        AnimationFrameHandler handler;
        float clamped ,done,maxDisplacement;
        SpringPropertyAnimation springAnim;
        // On the first frame no elapsed time is known, so the current value is only pushed to the
        // target and the animation reports not done. A frameTime of 0 would send the next frame
        // down this path again.
        if(this.lastUpdateTime == 0L) {
            this.lastUpdateTime = frameTime;
            this.updateValue(this.value);
            return false;
        }
        deltaT = frameTime - this.lastUpdateTime;
        this.lastUpdateTime = frameTime;

        springAnim = (SpringPropertyAnimation)this;
        // A skip request snaps the value to the final position with velocity zero and ends the
        // animation on this frame. A pending final position, marked by any value other than
        // Float.MAX_VALUE, is adopted first.
        if(springAnim.skipToEndRequested) {
            float pendingPosition = springAnim.pendingFinalPosition;
            if(pendingPosition != Float.MAX_VALUE) {
                Spring pendingSpring = springAnim.spring;
                pendingSpring.finalPosition = (double)pendingPosition;
                springAnim.pendingFinalPosition = Float.MAX_VALUE;
            }
            springAnim.value = (float)(springAnim.spring.finalPosition);
            springAnim.velocity = 0f;
            springAnim.skipToEndRequested = false;
            done = 1;
        } else {
            // A target change that arrives mid-animation splits the step in two. The first half
            // runs toward the old final position, and the second half runs from that result toward
            // the new one. With deltaT 17, halfDeltaT is 8 by integer division, so this frame
            // advances 16 time units instead of 17.
            if(springAnim.pendingFinalPosition != Float.MAX_VALUE) {
                double value_alias;
                Spring spring_s = springAnim.spring;
                double finalPosition = spring_s.finalPosition;
                long deltaT_alias = deltaT;
                value_alias = springAnim.value;
                float velocity_alias = springAnim.velocity;
                long halfDeltaT = deltaT_alias/2;
                PositionVelocity pv = spring_s.updateValues(value_alias, velocity_alias, halfDeltaT);
                Spring spring  = springAnim.spring;
                spring.finalPosition = (double)springAnim.pendingFinalPosition;
                springAnim.pendingFinalPosition = Float.MAX_VALUE;

                PositionVelocity pv_halfDelta = spring.updateValues(pv.position, pv.velocity, halfDeltaT);
                springAnim.value = pv_halfDelta.position;
                springAnim.velocity = pv_halfDelta.velocity;
            } else {
                PositionVelocity pv_delta = springAnim.spring.updateValues(springAnim.value, springAnim.velocity, deltaT);
                springAnim.value = pv_delta.position;
                springAnim.velocity = pv_delta.velocity;
            }
            // Clamping happens before the settle test, so the test compares the value that will
            // actually be shown.
            clamped = Math.max(springAnim.value, springAnim.minValue);
            springAnim.value = clamped;
            clamped = Math.min(clamped, 3.4028235E+38f);
            springAnim.value = clamped;
            float currVelocity = springAnim.velocity;

            Spring spring = springAnim.spring;
            spring.getClass();
            maxDisplacement = Math.abs(currVelocity);
            float finalPosition_alias =(float)( spring.finalPosition);
            // The spring counts as settled only when speed is strictly below velocityThreshold and
            // the distance to finalPosition is strictly below valueThreshold. For example, with
            // thresholds 0.5 and 0.01, velocity 0.3 and distance 0.005 count as done, and the
            // value then snaps exactly onto finalPosition.
            done = maxDisplacement < spring.velocityThreshold && Math.abs(clamped - finalPosition_alias) < spring.valueThreshold ? 1 : 0 ;
            if(done != 0) {
                springAnim.value = (float)(springAnim.spring.finalPosition);
                springAnim.velocity = 0f;
                done = 1;
            }
        }
        clamped = Math.min(this.value, 3.4028235E+38f);
        this.value = clamped;
        clamped = Math.max(clamped, this.minValue);
        this.value = clamped;
        this.updateValue(clamped);

        if (done != 0) {
            this.needsCleanup = false;
            int index = 0;

            //移除动画集合里的动画
            handler = AnimationFrameHandler.THREAD_INSTANCE.get();
            if(handler == null) {
               handler = new AnimationFrameHandler();
               AnimationFrameHandler.THREAD_INSTANCE.set(handler);
            }

            handler.delayedCallbacks.remove(this);
            // The slot in callbacks is set to null rather than removed, which keeps the list's
            // size and indexes unchanged. callbacksDirty records that the list now holds such a
            // gap.
            int callbackIndex = handler.callbacks.indexOf(this);
            if(callbackIndex >= 0) {
                handler.callbacks.set(callbackIndex, null);
                handler.callbacksDirty = true;
            }

            this.lastUpdateTime = 0L;
            this.started = false;
            // End listeners run in list order and null entries are skipped. The loop after this
            // one removes the nulls while walking from the end, so a removal never shifts an index
            // still to be checked.
            while(true) {
                if(index >= this.endListeners.size()) {
                    break;
                }
                if(this.endListeners.get(index) != null) {
                    this.endListeners.get(index).onEnd();
                }
                ++index;
            }

            ArrayList<EndListener> fEndListeners = this.endListeners;
            int endIndex = fEndListeners.size();
            do {
                --endIndex;
                if(endIndex < 0) {
                    break;
                }
                if(fEndListeners.get(endIndex) == null) {
                    this.endListeners.remove(endIndex);
                }
            }
            while(true);
        }
        return done != 0;
    }

    /**
     * Every field starts in the not-running state. minValue at minus Float.MAX_VALUE leaves the
     * lower clamp open. The property always comes from PropertyDefaults.DEFAULT_PROPERTY, not from
     * an argument.
     */
    public PropertyAnimation(Object target) {
        this.velocity = 0f;
        this.value = 3.4028235E+38f;
        this.started = false;
        this.needsCleanup = false;
        this.minValue = -3.4028235E+38f;  //下限
        this.lastUpdateTime = 0L;
        this.endListeners = new ArrayList<EndListener>();   //结束动画监听
        this.updateListeners = new ArrayList<UpdateListener>(); //更新动画监听
        this.target = target;
        this.property = PropertyDefaults.DEFAULT_PROPERTY;

        // minVisibleChange is 0.1 for the three rotation properties, 1/256 for alpha and both
        // scales, and 1 for any other property.
        if(property != ROTATION && property != ROTATION_X && property != ROTATION_Y) {
           if(this.property == ALPHA) {
                this.minVisibleChange = 0.00390625f;  // 1f/256f; alpha
            } else if(this.property != SCALE_X && this.property != SCALE_Y) {
                this.minVisibleChange = 1f;
            } else {
                this.minVisibleChange = 0.00390625f;  // 1f/256f; 缩放
            }
        } else {
            this.minVisibleChange = 0.1f;
        }
    }

    /**
     * Writes position to the target through property.i1, then calls each non-null update listener
     * in order. Afterwards, null listeners are removed walking backwards, so a removal leaves the
     * unvisited indexes intact.
     */
    public final void updateValue(float position) {
        this.property.i1(this.target, position);
        for(int updateListener_indx = 0; updateListener_indx < this.updateListeners.size(); ++updateListener_indx) {
            if(this.updateListeners.get(updateListener_indx) != null) {
                this.updateListeners.get(updateListener_indx).onUpdate();
            }
        }
        ArrayList<UpdateListener> updateListeners;
        int updateList_indx;
        updateListeners = this.updateListeners;
        updateList_indx = updateListeners.size();
        while(true) {
            --updateList_indx;
            if(updateList_indx < 0) {
                break;
            }
            if(updateListeners.get(updateList_indx) == null) {
                this.updateListeners.remove(updateList_indx);
            }
        }
    }

    /**
     * Base class of the property constants above. Its subclasses cast the target to View, so they
     * work only on View targets.
     */
    public static abstract class ViewProperty extends android.support.v4.media.b_2 {
        public ViewProperty() {
            super(0);
        }
    }

    /**
     * Mutable pair returned by Spring.updateValues and read straight back into value and velocity.
     */
    public static final class PositionVelocity {
        public float position;
        public float velocity;
    }

}
