package com.torrerio.data;

/**
 * Stand-in for the engine's workspace: an in-memory holder of datasources.
 */
public class Workspace extends InternalHandle {
    private String m_caption = "";
    private final Datasources m_datasources = new Datasources();

    public String getCaption() {
        return m_caption;
    }

    public void setCaption(String caption) {
        m_caption = caption;
    }

    public Datasources getDatasources() {
        return m_datasources;
    }

    public void close() {
        m_datasources.clear();
    }

    public void dispose() {
        close();
    }
}
