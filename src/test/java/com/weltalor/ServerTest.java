package com.weltalor;

import com.alibaba.fastjson.JSONObject;
import com.weltalor.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 各测试的共用部分：每个测试一个新的替身服务。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start();
    }

    @After
    public void stopServer() {
        try {
            // ButterKnife 的防连点是静态的，在主线程上复位：复位前结束，之后的点击都会被吞掉
            AppDriver.idle(100);
        } finally {
            // This is in finally so the server is stopped even when the idle call throws.
            server.stop();
        }
    }

    /** 替身服务 table 表里 id 那一行 */
    protected JSONObject row(String table, Object id) {
        return server.store().get(table, id);
    }
}
