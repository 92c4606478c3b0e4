// Stand-in for Blaze3D's PoseStack: a stack of 2D transforms, each {x, y, scale}.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] {0F, 0F, 1F});
    }

    public void pushPose() {
        poses.push(last().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(double x, double y, double z) {
        float[] pose = last();
        pose[0] += pose[2] * x;
        pose[1] += pose[2] * y;
    }

    public void scale(float x, float y, float z) {
        // Scales both axes by x; PoseStack scales each separately.
        last()[2] *= x;
    }

    public float[] last() {
        return poses.peek();
    }
}
