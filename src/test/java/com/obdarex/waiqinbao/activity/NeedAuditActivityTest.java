package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;
import com.obdarex.waiqinbao.state.AppStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 待我审批：审批人看到交给他的申请，同意或拒绝，结果在两边的列表里都是 estate */
public class NeedAuditActivityTest extends ServerTest {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** 工作标签 → 审批 → 待我审批，等列表到来 */
	private NeedAuditActivity openNeedAudit() {
		ButtonFragment main = mainScreen(R.id.btn_fragment_work);
		((GridView) main.findViewById(R.id.gridView_work_fragment)).performItemClick(null, 2, 0);
		IssueApprovalActivity issue = started(main, IssueApprovalActivity.class);
		issue.findViewById(R.id.tv_need_me_Audit).performClick();
		NeedAuditActivity need = started(issue, NeedAuditActivity.class);
		ListView lv = need.findViewById(R.id.lv_need_audit);
		// The adapter is set only after the server answers, so its presence marks the list as
		// loaded.
		waitFor(() -> lv.getAdapter() != null);
		return need;
	}

	/** 打开第 position 条，点 button（同意或拒绝），返回提示 */
	private String decide(NeedAuditActivity need, int position, int button) {
		ListView lv = need.findViewById(R.id.lv_need_audit);
		lv.performItemClick(null, position, 0);
		AuditApplyActivity audit = started(need, AuditApplyActivity.class);
		// Both decisions answer with the same text. Counting toasts first keeps the wait from
		// passing on the previous one.
		int toasts = ShadowToast.shownToastCount();
		audit.findViewById(button).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void approverAgreesOrRefusesAndBothListsShowTheDecision() {
		MUser boss = signIn("13900000002", "123456", "李经理");
		MUser me = signIn("13900000001", "123456", "张三");
		server.call("leave", "type=事假&start_time=2016-03-01&end_time=2016-03-03&reasons=回老家&figure=0&approval_id="
				+ boss.getUid() + "&uid=" + me.getUid());
		server.call("egress", "start_time=2016-03-04&end_time=2016-03-04&reasons=去银行&figure=0&approval_id="
				+ boss.getUid() + "&uid=" + me.getUid());
		// 交给别人审批的不在李经理的列表里
		server.call("rests", "ttle=年会&reasons=筹备&figure=0&approval_id=" + me.getUid() + "&uid=" + boss.getUid());

		// Switches the current user to the approver without logging in.
		AppStore.user = boss;
		NeedAuditActivity need = openNeedAudit();
		ListView lv = need.findViewById(R.id.lv_need_audit);
		// Only the two applications addressed to this approver are listed.
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("张三的事假申请", text(row, R.id.tv_need_audit_type));
		assertEquals("待审批", text(row, R.id.tv_need_audit_state));
		assertEquals("2016-03-01", text(row, R.id.tv_need_audit_time));

		lv.performItemClick(row, 0, 0);
		AuditApplyActivity audit = started(need, AuditApplyActivity.class);
		View a = audit.getWindow().getDecorView();
		// Each label and its value are separated by two tabs.
		assertEquals("申请人：\t\t张三", text(a, R.id.tv_audit_apply_name));
		assertEquals("申请类型：\t\t事假", text(a, R.id.tv_audit_apply_type));
		assertEquals("开始时间：\t\t2016-03-01", text(a, R.id.tv_audit_apply_start_time));
		assertEquals("结束时间：\t\t2016-03-03", text(a, R.id.tv_audit_apply_close_time));
		assertEquals("申请原因：\t\t回老家", text(a, R.id.tv_audit_apply_cause));
		assertEquals("申请状态：\t\t待审批", text(a, R.id.tv_audit_apply_state));

		assertEquals("提交成功", decide(need, 0, R.id.tv_audit_apply_agree));
		// Row 1 is the second application; it is refused while row 0 is agreed.
		assertEquals("提交成功", decide(need, 1, R.id.tv_audit_apply_refuse));

		// 再次打开：审批人的列表
		need = openNeedAudit();
		lv = need.findViewById(R.id.lv_need_audit);
		assertEquals("同意", text(lv.getAdapter().getView(0, null, lv), R.id.tv_need_audit_state));
		assertEquals("拒绝", text(lv.getAdapter().getView(1, null, lv), R.id.tv_need_audit_state));
		// 申请人的列表
		assertEquals("同意", IssueApprovalActivityTest.list(server, "issueApproval", me.getUid()).get(0).get("estate"));
		assertEquals("拒绝", IssueApprovalActivityTest.list(server, "issueApproval", me.getUid()).get(1).get("estate"));
	}

	@Test
	public void nothingToApproveIsAnEmptyListAndUnknownApplicationIsRefused() {
		signIn("13900000001", "123456", "张三");
		NeedAuditActivity need = openNeedAudit();
		assertEquals(0, ((ListView) need.findViewById(R.id.lv_need_audit)).getAdapter().getCount());
		// An application id that does not exist is answered with code 201.
		assertEquals("201", new Gson().fromJson(server.call("auditApply", "id=9&state=同意"), ResultEntity.class).getCode());
	}
}
