/*
 * Part of the backend stand-in (see StandInServer): portal account endpoints (staff users table "users").
 */
package com.weltalor.server;

import com.alibaba.fastjson.JSONObject;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store();

        // ForgetPasswordActivity：user = 登录用户 + pwd1 原密码、pwd2 新密码、pwd3 再次输入
        server.portal("member/resetPassWord.do", req -> {
            JSONObject user = req.obj("user");
            JSONObject row = user == null ? null : store.get("users", user.get("id"));
            if (row == null) return Reply.fail("用户不存在");
            if (!String.valueOf(row.get("userPwd")).equals(user.getString("pwd1"))) return Reply.fail("原密码错误");
            String pwd = user.getString("pwd2");
            if (pwd == null || pwd.isEmpty()) return Reply.fail("新密码不能为空");
            if (!pwd.equals(user.getString("pwd3"))) return Reply.fail("两次密码输入不一致");
            row.put("userPwd", pwd);
            return Reply.ok("密码修改成功", null);
        });
    }
}
