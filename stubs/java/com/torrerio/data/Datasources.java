package com.torrerio.data;

import java.util.ArrayList;

/**
 * Stand-in for a workspace's datasources. Opening gives a new in-memory datasource; nothing is read
 * from the server path.
 */
public class Datasources {
    private final ArrayList<Datasource> m_datasources = new ArrayList<>();

    public Datasource open(DatasourceConnectionInfo connectionInfo) {
        Datasource datasource = new Datasource();
        m_datasources.add(datasource);
        return datasource;
    }

    void clear() {
        m_datasources.clear();
    }
}
