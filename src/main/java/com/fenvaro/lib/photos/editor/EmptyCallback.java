package com.fenvaro.lib.photos.editor;

import pipeline.AnimationInfo;
import pipeline.ChildProgressListener;

/**
 * A ChildProgressListener whose onChildProgress does nothing, so every progress report passed to
 * it is discarded.
 */
public final class EmptyCallback implements ChildProgressListener {
  @Override
  public void onChildProgress(AnimationInfo animationInfo, int progress) {
    // 空实现
  }
}
