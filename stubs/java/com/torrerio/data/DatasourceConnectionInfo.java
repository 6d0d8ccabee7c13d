package com.torrerio.data;

/**
 * Stand-in for the engine's datasource connection settings.
 */
public class DatasourceConnectionInfo {
    private String m_server;
    private EngineType m_engineType;

    public String getServer() {
        return m_server;
    }

    public void setServer(String server) {
        m_server = server;
    }

    public EngineType getEngineType() {
        return m_engineType;
    }

    public void setEngineType(EngineType engineType) {
        m_engineType = engineType;
    }
}
