/*
 * Part of the backend stand-in (see StandInServer): portal endpoints of activities/business: office
 * approvals (OAWork and its lists, ApprovalDet), the night boxes' locks (BoxBtn) and box orders (BoxOrder, with the
 * parking photo upload) and the app feedback (FeedBack).
 *
 * Tables:
 *   workflowTemplates      id, shopId, name, slipType (1 入库)
 *   workflowNodes          a template's nodes: id, templateId, sort, name, checkUser (user id)
 *   workflowInstances      id, shopId, templateId, name, slipType, status (1 进行中, 2 已完结, 3 中止, 4 撤回),
 *                          currentInstanceNodeId / currentInstanceNodeName (the instance node being decided),
 *                          createUser, createUserName, createTime, endTime, remark
 *   workflowInstanceNodes  the nodes an instance has reached, in order: id, instanceId, nodeId, name, checkUser,
 *                          status (1 审批中, 2 已通过, 3 已拒绝, 4 已撤销), createTime, remark (the checker's)
 *   locks                  id, shopId, boxName, lockName, status (-1 闲置, 0 禁用, 1 使用中: a customer's key inside)
 *   lockOpenings           one row per opening: id, lockId, boxOrderId, userId, openTime
 *   boxOrders              BoxOrder fields + shopId, keyReturnTime; status 0 待接单, 1 处理中, 2 已完结, -1 拒单
 *   feedbackTypes, feedbackPlatforms   id, value
 *   feedbacks              id, shopId, userId, userName, mobile, content, feedType, feedTypeName, platform, platformName,
 *                          appVersion, deviceType, deviceModel, deviceVersion, files (upload keys), createTime
 * An instance walks its template as checkers decide (updateCheckNode.do): pass moves on to the next node (or ends
 * the instance, 已完结), fail ends it (中止), back returns to the previous node; withdraw (backInstance.do) cancels it.
 */
package com.weltalor.server;

import static com.weltalor.server.Store.empty;
import static com.weltalor.server.Store.now;
import static com.weltalor.server.Store.orEmpty;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class OfficeEndpoints {

    private OfficeEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store();

        // ApprovalInitiatList（带 createUser）、ApprovalFull：workflowInstance = {name 关键字, createUser}；新的在前，分页
        server.portal("getAppInstanceList.do", req -> {
            JSONObject q = orEmpty(req.obj("workflowInstance"));
            List<JSONObject> rows = store.find("workflowInstances", Store.eq("shopId", req.str("shopId"))
                    .and(Store.eq("createUser", q.get("createUser")))
                    .and(row -> has(row, "name", q.getString("name"))));
            return page(req, rows);
        });

        // PendingList：workflowInstanceNode = {checkUser, name 关键字}；待此人审批的节点，name 为流程名，instanceName 为节点名
        server.portal("getAppCheckList.do", req -> {
            JSONObject q = orEmpty(req.obj("workflowInstanceNode"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject node : store.find("workflowInstanceNodes", Store.eq("checkUser", q.get("checkUser"))
                    .and(Store.eq("status", 1)))) {
                JSONObject instance = store.get("workflowInstances", node.get("instanceId"));
                if (instance == null || instance.getIntValue("status") != 1 || !has(instance, "name", q.getString("name"))
                        || !Store.eq("shopId", req.str("shopId")).test(instance)) continue;
                JSONObject row = new JSONObject(true);
                row.put("id", node.get("id"));
                row.put("instanceId", node.get("instanceId"));
                row.put("name", instance.get("name"));
                row.put("instanceName", node.get("name"));
                row.put("status", instance.get("status"));
                row.put("checkUser", node.get("checkUser"));
                row.put("createTime", node.get("createTime"));
                rows.add(row);
            }
            return page(req, rows);
        });

        // PendingList 点一行：workflowInstanceNode 的 instanceId → 该流程实例
        server.portal("selectWorkFlowInstanceById.do", req -> {
            JSONObject instance = store.get("workflowInstances", orEmpty(req.obj("workflowInstanceNode")).get("instanceId"));
            return instance == null ? Reply.fail("审批不存在") : Reply.ok("查询成功", instance);
        });

        // ApprovalDet：workflowNode = {templateId}，模板的节点按顺序
        server.portal("getNodeList.do", req -> {
            List<JSONObject> rows = store.find("workflowNodes",
                    Store.eq("templateId", orEmpty(req.obj("workflowNode")).get("templateId")));
            rows.sort(Comparator.comparingInt(row -> row.getIntValue("sort")));
            return Reply.ok("查询成功", rows);
        });

        // ApprovalDet：workflowInstanceNode = {instanceId}，实例走过的节点按先后
        server.portal("getInstanceNodeList.do", req -> {
            List<JSONObject> rows = store.find("workflowInstanceNodes",
                    Store.eq("instanceId", orEmpty(req.obj("workflowInstanceNode")).get("instanceId")));
            for (JSONObject row : rows) row.put("instanceName", row.get("name"));
            return Reply.ok("查询成功", rows);
        });

        // ApprovalDet 撤销：workflowInstance（整条），进行中的才能撤回
        server.portal("backInstance.do", req -> {
            JSONObject instance = store.get("workflowInstances", orEmpty(req.obj("workflowInstance")).get("id"));
            if (instance == null) return Reply.fail("审批不存在");
            if (instance.getIntValue("status") != 1) return Reply.fail("该审批已结束，不能撤回");
            JSONObject current = store.get("workflowInstanceNodes", instance.get("currentInstanceNodeId"));
            if (current != null) current.put("status", 4);
            instance.put("status", 4);
            instance.put("endTime", now());
            return Reply.ok("撤回成功", null);
        });

        // ApprovalDet 审批：workflowCheckUser = {instanceNodeId, optUser, result 1 通过 / 2 不通过 / 3 退回上一节点, remark}
        server.portal("updateCheckNode.do", req -> {
            JSONObject check = orEmpty(req.obj("workflowCheckUser"));
            JSONObject node = store.get("workflowInstanceNodes", check.get("instanceNodeId"));
            JSONObject instance = node == null ? null : store.get("workflowInstances", node.get("instanceId"));
            if (instance == null) return Reply.fail("审批节点不存在");
            if (node.getIntValue("status") != 1 || instance.getIntValue("status") != 1) return Reply.fail("该节点已审批");
            if (!String.valueOf(node.get("checkUser")).equals(check.getString("optUser"))) {
                return Reply.fail("您不是该节点的审批人");
            }
            List<JSONObject> nodes = store.find("workflowNodes", Store.eq("templateId", instance.get("templateId")));
            nodes.sort(Comparator.comparingInt(row -> row.getIntValue("sort")));
            int at = nodes.indexOf(store.get("workflowNodes", node.get("nodeId")));
            String msg;
            switch (check.getIntValue("result")) {
                case 1:
                    if (at + 1 < nodes.size()) {
                        reach(store, instance, nodes.get(at + 1));
                    } else {
                        end(instance, 2);
                    }
                    node.put("status", 2);
                    msg = "审批已通过";
                    break;
                case 2:
                    node.put("status", 3);
                    end(instance, 3);
                    msg = "审批未通过，流程已中止";
                    break;
                case 3:
                    if (at <= 0) return Reply.fail("已是第一个节点，不能退回");
                    node.put("status", 3);
                    reach(store, instance, nodes.get(at - 1));
                    msg = "已退回上一节点";
                    break;
                default:
                    return Reply.fail("请选择审批结果");
            }
            node.put("remark", check.getString("remark"));
            return Reply.ok(msg, null);
        });

        // BoxBtn：门店的箱锁，statusName 随状态
        server.portal("queryAllLockList.do", req -> {
            List<JSONObject> rows = store.find("locks", Store.eq("shopId", req.str("shopId")));
            for (JSONObject lock : rows) lock.put("statusName", lockStatusName(lock.getIntValue("status")));
            return Reply.ok("查询成功", rows);
        });

        // BoxBtn 开锁（boxOrder 只带 lockId）；BoxOrder 开锁取钥匙 / 还钥匙（再带 id、workerId），记一次开锁
        server.portal("workerOpenLock.do", req -> {
            JSONObject q = orEmpty(req.obj("boxOrder"));
            JSONObject lock = store.get("locks", q.get("lockId"));
            if (lock == null || !Store.eq("shopId", req.str("shopId")).test(lock)) return Reply.fail("箱锁不存在");
            if (lock.getIntValue("status") == 0) return Reply.fail("箱锁已禁用，不能开锁");
            String msg = "开锁成功";
            JSONObject order = q.get("id") == null ? null : store.get("boxOrders", q.get("id"));
            if (order != null) {
                if (order.getIntValue("status") == 1) {
                    msg = "开锁成功，请取出钥匙";
                } else if (order.getIntValue("status") == 2) {
                    order.put("keyReturnTime", now());
                    msg = "开锁成功，请放回钥匙";
                } else {
                    return Reply.fail("订单未在处理，不能开锁");
                }
            }
            JSONObject opening = new JSONObject(true);
            opening.put("lockId", lock.get("id"));
            opening.put("boxOrderId", order == null ? null : order.get("id"));
            opening.put("userId", q.get("workerId"));
            opening.put("openTime", now());
            store.save("lockOpenings", opening);
            return Reply.ok(msg, null);
        });

        // BoxBtn 更改状态：闲置 ↔ 禁用；使用中的不能改
        server.portal("changeLockInfo.do", req -> {
            JSONObject lock = store.get("locks", orEmpty(req.obj("boxOrder")).get("lockId"));
            if (lock == null) return Reply.fail("箱锁不存在");
            if (lock.getIntValue("status") == 1) return Reply.fail("箱锁使用中，不能更改状态");
            lock.put("status", lock.getIntValue("status") == -1 ? 0 : -1);
            return Reply.ok("已改为" + lockStatusName(lock.getIntValue("status")), null);
        });

        // BoxOrder 各页：boxOrder = {status 页号, workerId（处理中、已完结只看自己的）}；先下单的在前，分页
        server.portal("getBoxOrderList.do", req -> {
            JSONObject q = orEmpty(req.obj("boxOrder"));
            List<JSONObject> rows = store.find("boxOrders", Store.eq("shopId", req.str("shopId"))
                    .and(Store.eq("status", q.getIntValue("status"))).and(Store.eq("workerId", q.get("workerId"))));
            rows.sort(Comparator.comparing(row -> row.getString("createTime")));
            return Reply.page(req, rows);
        });

        // BoxOrder 接单（status 1，带生成的 orderId）、施工完成（2，要停车图片）、拒单（-1，要理由）
        server.portal("workerAddOrder.do", req -> {
            JSONObject q = orEmpty(req.obj("boxOrder"));
            JSONObject order = store.get("boxOrders", q.get("id"));
            if (order == null || !Store.eq("shopId", req.str("shopId")).test(order)) return Reply.fail("订单不存在");
            int from = order.getIntValue("status");
            String msg;
            switch (q.getIntValue("status")) {
                case 1:
                    if (from != 0) return Reply.fail("订单已被接单");
                    order.put("acceptTime", now());
                    msg = "接单成功";
                    break;
                case 2:
                    if (from != 1) return Reply.fail("订单不在处理中");
                    if (empty(q.getString("workerImgUrl"))) return Reply.fail("请上传停车位置图片");
                    order.put("workerImgUrl", q.getString("workerImgUrl"));
                    order.put("workerRemark", q.getString("workerRemark"));
                    order.put("workEndTime", now());
                    msg = "施工完成";
                    break;
                case -1:
                    if (from != 0 && from != 1) return Reply.fail("订单已完结，不能拒单");
                    if (empty(q.getString("workerRemark"))) return Reply.fail("必须填写拒单理由");
                    order.put("workerRemark", q.getString("workerRemark"));
                    msg = "已拒单";
                    break;
                default:
                    return Reply.fail("订单状态不对");
            }
            order.put("status", q.getIntValue("status"));
            if (q.get("workerId") != null) order.put("workerId", q.get("workerId"));
            if (q.get("orderId") != null) order.put("orderId", q.get("orderId"));
            return Reply.ok(msg, null);
        });

        // BoxOrder 停车位置图片：multipart 的 file，retData 为图片地址
        server.portal("file/upload.do", req -> {
            if (req.files.isEmpty()) return Reply.fail("没有上传文件");
            Req.Upload file = req.files.get(0);
            return Reply.ok("上传成功", server.baseUrl() + store.putUpload(file.fileName, file.data));
        });

        // FeedBack：反馈类型与反馈平台
        server.portal("feedback/getParamTypes.do", req -> {
            JSONObject data = new JSONObject(true);
            data.put("types", store.table("feedbackTypes"));
            data.put("platforms", store.table("feedbackPlatforms"));
            return Reply.ok("查询成功", data);
        });

        // FeedBack 提交：表单各项（feedType、platform 为 id）与 multipart 的 files
        server.portal("feedback/insert", req -> {
            JSONObject type = store.get("feedbackTypes", req.str("feedType"));
            JSONObject platform = store.get("feedbackPlatforms", req.str("platform"));
            if (empty(req.str("content"))) return Reply.fail("请输入您的反馈意见");
            if (type == null) return Reply.fail("请选择您的反馈类型");
            if (platform == null) return Reply.fail("请选择您的反馈平台");
            JSONObject row = new JSONObject(true);
            row.put("shopId", req.intOr("shopId", 0));
            for (String f : new String[]{"userId", "userName", "mobile", "content", "appVersion", "deviceType",
                    "deviceModel", "deviceVersion"}) {
                row.put(f, req.str(f));
            }
            row.put("feedType", type.get("id"));
            row.put("feedTypeName", type.get("value"));
            row.put("platform", platform.get("id"));
            row.put("platformName", platform.get("value"));
            JSONArray files = new JSONArray();
            for (Req.Upload file : req.files) files.add(store.putUpload(file.fileName, file.data));
            row.put("files", files);
            row.put("createTime", now());
            store.save("feedbacks", row);
            return Reply.ok("提交成功，感谢您的反馈", null);
        });
    }

    /** 实例到达模板节点 node：加一条审批中的实例节点，作为当前节点 */
    private static void reach(Store store, JSONObject instance, JSONObject node) {
        JSONObject reached = new JSONObject(true);
        reached.put("instanceId", instance.get("id"));
        reached.put("nodeId", node.get("id"));
        reached.put("name", node.get("name"));
        reached.put("status", 1);
        reached.put("checkUser", node.get("checkUser"));
        reached.put("createTime", now());
        reached = store.save("workflowInstanceNodes", reached);
        instance.put("currentInstanceNodeId", reached.get("id"));
        instance.put("currentInstanceNodeName", node.get("name"));
    }

    private static void end(JSONObject instance, int status) {
        instance.put("status", status);
        instance.put("endTime", now());
    }

    private static String lockStatusName(int status) {
        return status == -1 ? "闲置" : status == 0 ? "禁用" : "使用中";
    }

    /** 按 createTime 新的在前，page/limit 分页 */
    private static JSONObject page(Req req, List<JSONObject> rows) {
        rows.sort(Comparator.comparing((JSONObject row) -> row.getString("createTime")).reversed());
        return Reply.page(req, rows);
    }

    private static boolean has(JSONObject row, String field, String key) {
        return empty(key) || Store.has(row, field, key);
    }
}
