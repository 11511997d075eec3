/*
 * Routes drag events from a view to one of three static drag handlers, picked by an integer code
 * fixed at construction, so one listener class serves several drag targets. The target is cast to
 * that handler's class when each event arrives.
 */
package com.oplus.remotecontrol.feature.desktop.drop;

import android.view.DragEvent;
import android.view.View;

import com.oplus.remotecontrol.feature.desktop.drop.sendfile.FileBlurWindowHelper;

public final class DragEventDispatcher implements View.OnDragListener {

    public final int type;

    public final Object target;

    public DragEventDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnDragListener
    public final boolean onDrag(View view, DragEvent dragEvent) {
        int type = this.type;
        Object target = this.target;
        // Code 0 and code 1 each have their own handler, and every other code goes to the blur
        // window helper. The boolean that comes back tells Android whether this view wants further
        // events of the drag.
        switch (type) {
            case 0:
                return DragMoveToThirdAppHelper.handleDrag((DragMoveToThirdAppHelper) target, view, dragEvent);
            case 1:
                return FileDragManagerWrapper.handleDrag((FileDragManagerWrapper) target, view, dragEvent);
            default:
                return FileBlurWindowHelper.handleDrag((FileBlurWindowHelper) target, view, dragEvent);
        }
    }
}
