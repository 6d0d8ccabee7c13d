package com.torrerio.data;

import java.util.ArrayList;

/**
 * Stand-in for the engine's 3D model: a list of skeletons, all at one level of detail.
 */
public class Model {
    private final ArrayList<Skeleton> m_skeletons = new ArrayList<>();

    public int getSkeletonCount(int lod) {
        return m_skeletons.size();
    }

    /**
     * A copy of the skeleton: hand it to update to keep changes.
     */
    public Skeleton getSkeleton(SkeletonID id) {
        Skeleton skeleton = new Skeleton(m_skeletons.get(id.getIndex()));
        skeleton.m_index = id.getIndex();
        return skeleton;
    }

    /**
     * Puts back a skeleton got from this model; any other skeleton is added.
     */
    public void update(Skeleton skeleton) {
        if (skeleton.m_index >= 0 && skeleton.m_index < m_skeletons.size()) {
            m_skeletons.set(skeleton.m_index, skeleton);
        } else {
            m_skeletons.add(skeleton);
        }
    }
}
