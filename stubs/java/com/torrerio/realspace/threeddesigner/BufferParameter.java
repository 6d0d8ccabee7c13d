package com.torrerio.realspace.threeddesigner;

/**
 * Stand-in for the modeller's buffer settings.
 */
public class BufferParameter {
    private double m_offset;
    private JoinType m_type = JoinType.ROUND;

    public double getOffset() {
        return m_offset;
    }

    public void setOffset(double offset) {
        m_offset = offset;
    }

    public JoinType getType() {
        return m_type;
    }

    public void setType(JoinType type) {
        m_type = type;
    }
}
