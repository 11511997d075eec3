/*
 * Holds a 2D position and scale as public mutable fields. A new instance has an offset of zero and
 * a scale of one. toString prints, for example, "Transform{x=0.0, y=0.0, scaleX=1.0, scaleY=1.0}".
 */
package com.oplus.physicsengine.engine;

public class Transform {
    public float scaleX;
    public float scaleY;
    public float x = 0.0f;
    public float y = 0.0f;

    public Transform() {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Transform{x=");
        builder.append(this.x);
        builder.append(", y=");
        builder.append(this.y);
        builder.append(", scaleX=");
        builder.append(this.scaleX);
        builder.append(", scaleY=");
        return builder.append(this.scaleY).append('}').toString();
    }
}
