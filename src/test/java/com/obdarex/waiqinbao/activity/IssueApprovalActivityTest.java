package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;
import com.obdarex.waiqinbao.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** 我发起的审批：列表、详情，以及四种申请表（选审批人、选日期、提交） */
public class IssueApprovalActivityTest extends ServerTest {

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** 从工作标签的“审批”进入我发起的审批 */
	private IssueApprovalActivity openApprovals() {
		ButtonFragment main = mainScreen(R.id.btn_fragment_work);
		((GridView) main.findViewById(R.id.gridView_work_fragment)).performItemClick(null, 2, 0);
		return started(main, IssueApprovalActivity.class);
	}

	/** 服务器上某个列表接口的应答 */
	static List<Map<String, String>> list(StubServer server, String name, String uid) {
		// Parses the stub's JSON answer into one string map per entry.
		return StubServer.GSON.fromJson(server.call(name, "uid=" + uid),
				new TypeToken<List<Map<String, String>>>() {
				}.getType());
	}

	@Test
	public void myApplicationsShowTheirStateAndOpenDetails() {
		MUser boss = signIn("13900000002", "123456", "李经理");
		MUser me = signIn("13900000001", "123456", "张三");
		// This is the boss's application with me as approver, so it must not appear among mine.
		server.call("rests", "ttle=年会&reasons=筹备&figure=0&approval_id=" + me.getUid() + "&uid=" + boss.getUid());
		server.call("leave", "type=病假&start_time=2016-03-01&end_time=2016-03-02&reasons=发烧&figure=0&approval_id="
				+ boss.getUid() + "&uid=" + me.getUid());

		IssueApprovalActivity issue = openApprovals();
		ListView lv = issue.findViewById(R.id.lv_approval);
		waitFor(() -> lv.getAdapter() != null);
		// 只有我自己的申请
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("我的病假申请", text(row, R.id.tv_issue_approval_type));
		assertEquals("待审批", text(row, R.id.tv_issue_approval_state));
		// The time column shows the start date.
		assertEquals("2016-03-01", text(row, R.id.tv_issue_approval_time));

		lv.performItemClick(row, 0, 0);
		ApprovalDetailsActivity details = started(issue, ApprovalDetailsActivity.class);
		// Run posted work so the details are filled in before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		View d = details.getWindow().getDecorView();
		assertEquals("申请类型：\t\t病假", text(d, R.id.tv_approval_details_type));
		assertEquals("开始时间：\t\t2016-03-01", text(d, R.id.tv_approval_details_start_time));
		assertEquals("结束时间：\t\t2016-03-02", text(d, R.id.tv_approval_details_close_time));
		assertEquals("申请原因：\t\t发烧", text(d, R.id.tv_approval_details_cause));
		assertEquals("申请状态：\t\t待审批", text(d, R.id.tv_approval_details_state));

		// 没有申请的人看到空列表（应答是 []）
		signIn("13900000003", "123456", "王五");
		IssueApprovalActivity empty = openApprovals();
		ListView lv2 = empty.findViewById(R.id.lv_approval);
		waitFor(() -> lv2.getAdapter() != null);
		// An empty answer still sets an adapter, with no rows.
		assertEquals(0, lv2.getAdapter().getCount());
	}

	@Test
	public void typeSpinnerOpensEachFormWhichSubmitsWithApproverAndDates() {
		MUser boss = signIn("13900000002", "123456", "李经理");
		MUser me = signIn("13900000001", "123456", "张三");
		IssueApprovalActivity issue = openApprovals();
		Spinner sp = issue.findViewById(R.id.sp_title_approval_option);
		// A prompt entry at position 0, then the four forms at positions 1 to 4.
		assertEquals(5, sp.getAdapter().getCount());
		// 请选择 不打开任何表
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(issue).getNextStartedActivity());

		LeaveActivity leave = form(issue, sp, 1, LeaveActivity.class);
		type(leave, R.id.et_add_leave_type, "事假");
		pickDate(leave, R.id.rl_add_leave_start_time, 2016, 3, 1);
		pickDate(leave, R.id.rl_add_leave_close_time, 2016, 3, 3);
		assertEquals("2016-03-01", text(leave.getWindow().getDecorView(), R.id.et_add_leave_start_time));
		type(leave, R.id.et_add_leave_reason, "回老家");
		// Each form refuses to submit before an approver is picked.
		submitWithoutAuditor(leave, R.id.tv_add_leave_submit);
		pickAuditor(leave, R.id.ll_add_leave_auditor, R.id.tv_add_leave_auditor2);
		submit(leave, R.id.tv_add_leave_submit);

		EgressActivity egress = form(issue, sp, 2, EgressActivity.class);
		pickDate(egress, R.id.rl_add_egress_start_time, 2016, 3, 4);
		pickDate(egress, R.id.rl_add_egress_close_time, 2016, 3, 4);
		type(egress, R.id.et_add_egress_reason, "去银行");
		submitWithoutAuditor(egress, R.id.tv_add_egress_submit);
		pickAuditor(egress, R.id.ll_add_egress_auditor, R.id.tv_add_egress_auditor2);
		submit(egress, R.id.tv_add_egress_submit);

		TravelActivity travel = form(issue, sp, 3, TravelActivity.class);
		type(travel, R.id.et_add_travel_place, "上海");
		pickDate(travel, R.id.rl_add_travel_start_time, 2016, 3, 7);
		pickDate(travel, R.id.rl_add_travel_close_time, 2016, 3, 9);
		type(travel, R.id.et_add_travel_reason, "参展");
		submitWithoutAuditor(travel, R.id.tv_add_travel_submit);
		pickAuditor(travel, R.id.ll_add_travel_auditor, R.id.tv_add_travel_auditor2);
		submit(travel, R.id.tv_add_travel_submit);

		RestsActivity rests = form(issue, sp, 4, RestsActivity.class);
		type(rests, R.id.et_add_rests_heading, "申请笔记本");
		type(rests, R.id.et_add_rests_reason, "旧的坏了");
		submitWithoutAuditor(rests, R.id.tv_add_rests_submit);
		pickAuditor(rests, R.id.ll_add_rests_auditor, R.id.tv_add_rests_auditor2);
		submit(rests, R.id.tv_add_rests_submit);

		// 一处存放，id 不重复，类型由服务器补上，审批人是所选联系人（其 uid）
		List<Map<String, String>> mine = list(server, "issueApproval", me.getUid());
		assertEquals(4, mine.size());
		// Ids run 1 to 4 in submission order. The general form has no dates, so they are stored as
		// empty strings.
		String[][] expected = { { "1", "事假", "2016-03-01", "2016-03-03", "回老家" },
				{ "2", "外出", "2016-03-04", "2016-03-04", "去银行" }, { "3", "出差", "2016-03-07", "2016-03-09", "参展" },
				{ "4", "通用", "", "", "旧的坏了" } };
		for (int i = 0; i < 4; i++) {
			Map<String, String> a = mine.get(i);
			String[] e = expected[i];
			assertEquals(e[0], a.get("id"));
			assertEquals(e[1], a.get("type"));
			assertEquals(e[2], a.get("start_time"));
			assertEquals(e[3], a.get("end_time"));
			assertEquals(e[4], a.get("reasons"));
			assertEquals(boss.getUid(), a.get("approval_id"));
			assertEquals("待审批", a.get("estate"));
		}
		// Only the travel form has an address and only the general form has a title.
		assertEquals("上海", mine.get(2).get("address"));
		assertEquals("申请笔记本", mine.get(3).get("title"));
		// The boss is the approver of all four, so they all appear in his audits.
		assertEquals(4, list(server, "myAudit", boss.getUid()).size());
	}

	/** 在类型下拉框里选 position，确认打开的是 cls */
	private <T extends Activity> T form(IssueApprovalActivity issue, Spinner sp, int position, Class<T> cls) {
		sp.setSelection(position);
		// The selection callback runs on the main looper, so idle before taking the started form.
		shadowOf(Looper.getMainLooper()).idle();
		return started(issue, cls);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** 点开日期那一行，在日期框里选定日期 */
	private static void pickDate(Activity a, int row, int year, int month, int day) {
		a.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month - 1, day);
		// Confirm, then let the dialog's result reach the form.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 点开审批人那一行，在联系人里选第一个（李经理） */
	private void pickAuditor(Activity a, int row, int name) {
		a.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// 李经理 signed in first and is expected as the first contact.
		ListView lv = dialog.findViewById(R.id.dialig_add_order_client_autoLv);
		waitFor(() -> lv.getAdapter().getCount() == 2 + 2); // 头部、两个联系人、底部
		// 第 0 行是下拉刷新的头部
		lv.performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("李经理", ((TextView) a.findViewById(name)).getText().toString());
	}

	/** 还没选审批人：不提交，提示先选 */
	private static void submitWithoutAuditor(Activity a, int button) {
		a.findViewById(button).performClick();
		assertEquals("请选择审核人", ShadowToast.getTextOfLatestToast());
	}

	private void submit(Activity a, int button) {
		// Counting toasts first makes the wait end on a new toast, not on the earlier 请选择审核人.
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(button).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}
}
