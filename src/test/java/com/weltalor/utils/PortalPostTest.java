package com.weltalor.utils;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.weltalor.attribute.JsonResponse;
import com.weltalor.attribute.User;
import com.weltalor.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * 门户请求经 WebServiceHandler.post 到替身服务，再按调用方的方式解析成 JsonResponse
 * （member/resetPassWord.do，同 ForgetPasswordActivity 发送的参数）。
 */
@RunWith(RobolectricTestRunner.class)
public class PortalPostTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // 先启动（设置 weltalor.server），再用 GlobalProfile
        server = new StandInServer();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JsonResponse resetPassWord(String oldPwd, String newPwd, String newPwdAgain) throws Exception {
        User user = new User();
        user.setId(2);
        user.setUserRealname("李前台");
        user.setUserPhone("13800000002");
        user.setRoleId(2);
        user.setPwd1(oldPwd);
        user.setPwd2(newPwd);
        user.setPwd3(newPwdAgain);
        Map<String, String> params = new HashMap<>();
        params.put("user", JSON.toJSONString(user));
        String jsonString = WebServiceHandler.post(GlobalProfile.m_baseUrl + "member/resetPassWord.do", params);
        return JSON.parseObject(jsonString, new TypeReference<JsonResponse>() {
        });
    }

    @Test
    public void rightOldPasswordChangesStoredPassword() throws Exception {
        assertEquals(server.baseUrl() + "portal/mobile/shop/", GlobalProfile.m_baseUrl);

        JsonResponse response = resetPassWord("123456", "654321", "654321");

        assertEquals("success", response.getRetCode());
        assertEquals("密码修改成功", response.getRetMsg());
        assertEquals("654321", server.store().get("users", 2).getString("userPwd"));
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        JsonResponse response = resetPassWord("000000", "654321", "654321");

        assertEquals("fail", response.getRetCode());
        assertEquals("原密码错误", response.getRetMsg());
        assertEquals("123456", server.store().get("users", 2).getString("userPwd"));
    }
}
