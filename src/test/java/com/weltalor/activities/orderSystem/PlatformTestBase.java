package com.weltalor.activities.orderSystem;

import com.weltalor.AppDriver;
import com.weltalor.server.StandInServer;

import org.junit.After;
import org.junit.Before;

/** 接单页各测试：每个测试一个新的替身服务 */
public abstract class PlatformTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        server.start();
    }

    @After
    public void stopServer() {
        // ButterKnife 的防连点在主线程上复位，复位前不能结束
        AppDriver.idle(100);
        server.stop();
    }
}
