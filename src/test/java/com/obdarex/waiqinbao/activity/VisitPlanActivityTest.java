package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;
import com.obdarex.waiqinbao.view.AutoListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** 拜访计划：按日期查看（两种“没有”）、计划详情、添加计划（逐个或全选客户） */
public class VisitPlanActivityTest extends ServerTest {

	/**
	 * Fixed when the class loads. Every date picked or stored below is an offset from it.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	/**
	 * Clients take ids in the order they are added, so client=1 is 客户甲 and client=2 is 客户乙 in
	 * these tests.
	 */
	private void addClient(String name) {
		server.call("addClient", "uid=9&username=" + name + "&telephone=0571-1234&addr=杭州&htype=零售&grade=店长&remark=");
	}

	/** 工作标签的“拜访计划” */
	private ActivityController<VisitPlanActivity> openPlans() {
		ButtonFragment main = mainScreen(R.id.btn_fragment_work);
		main.findViewById(R.id.ll_visitPlan_work).performClick();
		return controller(main, VisitPlanActivity.class);
	}

	private static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> cls) {
		// Takes the started intent, so each call sees only the next launch. Its extras reach the
		// new screen through buildActivity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** 拜访计划界面上的“添加计划” */
	private ActivityController<AddVisitPlanActivity> openAdd(ActivityController<VisitPlanActivity> plans) {
		plans.get().findViewById(R.id.rl_add_visitPlan).performClick();
		// Paused so that close() can resume it, the way a user coming back would.
		plans.pause();
		return controller(plans.get(), AddVisitPlanActivity.class);
	}

	/** 关掉添加计划界面，回到拜访计划 */
	private static void close(ActivityController<AddVisitPlanActivity> add, ActivityController<VisitPlanActivity> plans) {
		add.get().findViewById(R.id.ll_title_close_addVisitPlan).performClick();
		assertTrue(add.get().isFinishing());
		// Tear down the add screen fully before resuming the plan screen, the order a real return
		// takes.
		add.pause().stop().destroy();
		// Resuming is what reloads the plan list. The last test relies on this after the server
		// stops.
		plans.resume();
	}

	/** 点日期框，在对话框里选 date 并“设置” */
	private static void pickDate(Activity activity, int id, LocalDate date) {
		activity.findViewById(id).performClick();
		// DatePicker months are zero-based, so March is passed as 2.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(date.getYear(), date.getMonthValue() - 1,
				date.getDayOfMonth());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Let the dialog's callback write the field. It must read as ISO yyyy-MM-dd, the same form
		// as LocalDate.toString().
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(date.toString(), ((EditText) activity.findViewById(id)).getText().toString());
	}

	/** 查 start..end 的计划 */
	private static void query(Activity plans, LocalDate start, LocalDate end) {
		pickDate(plans, R.id.et_visit_plan_start, start);
		pickDate(plans, R.id.et_visit_plan_close, end);
		// Both fields are set before refreshing, because the refresh sends the range.
		plans.findViewById(R.id.tv_visit_plan_refresh).performClick();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static View row(ListView lv, int position) {
		// Builds a fresh row that is not attached to anything, independent of what the list has
		// laid out.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static boolean checked(ListView lv, int position) {
		return ((CheckBox) row(lv, position).findViewById(R.id.lv_cb)).isChecked();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** 计划列表的客户名，按行用逗号连起来 */
	private static String names(ListView lv) {
		String names = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			names += (i == 0 ? "" : ",") + text(row(lv, i), R.id.tv_visitPlan_name);
		}
		return names;
	}

	/** 等提交的应答：添加成功 */
	private void submit(Activity add) {
		// Counted before the click so that an older toast cannot end the wait.
		int toasts = ShadowToast.shownToastCount();
		add.findViewById(R.id.activity_lautoolistview_tv_sub).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// The expected text carries a trailing space.
		assertEquals("添加成功 ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void plansByDateWithDetailsAndBothEmptyAnswers() {
		MUser me = signIn("13800000021", "123456", "张三");
		addClient("客户甲");
		addClient("客户乙");
		server.call("addVisitPlan", "uid=" + me.getUid() + "&date=" + TODAY + "&client=1");
		// A plan naming two clients yields one row per client, in the order listed.
		server.call("addVisitPlan", "uid=" + me.getUid() + "&date=" + TODAY.plusDays(2) + "&client=2,1");

		// 默认查今天
		VisitPlanActivity plans = openPlans().get();
		ListView lv = (ListView) plans.findViewById(R.id.Lv_visit_plan);
		// The adapter is only set once the first answer arrives.
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("客户甲", names(lv));
		assertEquals(TODAY.toString(), text(row(lv, 0), R.id.tv_visitPlan_date));

		lv.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View details = dialog.getWindow().getDecorView();
		assertEquals("客户名称：客户甲", text(details, R.id.tv_visit_plan_detail_name));
		assertEquals("拜访时间：" + TODAY, text(details, R.id.tv_visit_plan_detail_time));
		assertEquals("客户电话：0571-1234", text(details, R.id.tv_visit_plan_detail_phone));
		assertEquals("客户地址：杭州", text(details, R.id.tv_visit_plan_detail_addr));
		assertEquals("客户类型：零售", text(details, R.id.tv_visit_plan_detail_type));
		assertEquals("客户等级 ：店长", text(details, R.id.tv_visit_plan_detail_grade));
		assertEquals("备注：", text(details, R.id.tv_visit_plan_detail_remark));
		details.findViewById(R.id.tv_visit_plan_detail_know).performClick();
		assertFalse(dialog.isShowing());

		// 开始晚于结束
		query(plans, TODAY.plusDays(1), TODAY);
		waitFor(() -> shown(plans, R.id.tv_visit_plan_none));
		assertEquals("开始日期不能晚于结束日期", text(plans.getWindow().getDecorView(), R.id.tv_visit_plan_none));
		// The error text, the empty text and the list exclude each other. Exactly one shows.
		assertFalse(shown(plans, R.id.tv_visit_plan_no) || shown(plans, R.id.Lv_visit_plan));

		// 这段日期没有计划
		query(plans, TODAY.plusDays(3), TODAY.plusDays(9));
		waitFor(() -> shown(plans, R.id.tv_visit_plan_no));
		assertEquals("这段日期内没有拜访计划", text(plans.getWindow().getDecorView(), R.id.tv_visit_plan_no));
		assertFalse(shown(plans, R.id.tv_visit_plan_none) || shown(plans, R.id.Lv_visit_plan));

		// 今天到后天，按日期排
		query(plans, TODAY, TODAY.plusDays(2));
		waitFor(() -> shown(plans, R.id.Lv_visit_plan));
		assertFalse(shown(plans, R.id.tv_visit_plan_none) || shown(plans, R.id.tv_visit_plan_no));
		// Sorted by date: today's 客户甲 first, then the two rows of the plan two days out, in their
		// listed order.
		assertEquals("客户甲,客户乙,客户甲", names(lv));
		assertEquals(TODAY.plusDays(2).toString(), text(row(lv, 1), R.id.tv_visitPlan_date));
	}

	@Test
	public void addPlanForAllClientsOrForPickedOnes() {
		signIn("13800000022", "123456", "李四");
		addClient("客户甲");
		addClient("客户乙");
		addClient("客户丙");
		ActivityController<VisitPlanActivity> plansController = openPlans();
		VisitPlanActivity plans = plansController.get();
		ListView planLv = (ListView) plans.findViewById(R.id.Lv_visit_plan);
		waitFor(() -> shown(plans, R.id.tv_visit_plan_no));

		// 明天拜访全部客户
		ActivityController<AddVisitPlanActivity> addController = openAdd(plansController);
		AddVisitPlanActivity add = addController.get();
		AutoListView lv = (AutoListView) add.findViewById(R.id.activity_autolistview_addVisitPlan);
		// Five rows: header, three clients, footer. The clients sit at positions 1 to 3 in the
		// order added.
		waitFor(() -> lv.getCount() == 5);
		assertEquals("客户乙", text(row(lv, 2), R.id.lv_tv));
		add.findViewById(R.id.activity_lautoolistview_tv_allselect).performClick();
		assertTrue(checked(lv, 1) && checked(lv, 2) && checked(lv, 3));
		pickDate(add, R.id.et_addVisitPlan_time, TODAY.plusDays(1));
		submit(add);
		close(addController, plansController);
		query(plans, TODAY.plusDays(1), TODAY.plusDays(1));
		waitFor(() -> shown(plans, R.id.Lv_visit_plan));
		assertEquals("客户甲,客户乙,客户丙", names(planLv));

		// 后天：全选后去掉客户乙
		addController = openAdd(plansController);
		add = addController.get();
		AutoListView lv2 = (AutoListView) add.findViewById(R.id.activity_autolistview_addVisitPlan);
		waitFor(() -> lv2.getCount() == 5);
		// A new add screen starts with nothing checked. The earlier selection does not carry over.
		assertFalse(checked(lv2, 1) || checked(lv2, 2) || checked(lv2, 3));
		add.findViewById(R.id.activity_lautoolistview_tv_allselect).performClick();
		assertTrue(checked(lv2, 1) && checked(lv2, 2) && checked(lv2, 3));
		// Clicking a checked row unchecks it. Position 2 is 客户乙.
		lv2.performItemClick(null, 2, 0);
		assertTrue(checked(lv2, 1) && !checked(lv2, 2) && checked(lv2, 3));
		pickDate(add, R.id.et_addVisitPlan_time, TODAY.plusDays(2));
		submit(add);
		close(addController, plansController);
		query(plans, TODAY.plusDays(2), TODAY.plusDays(2));
		waitFor(() -> planLv.getAdapter().getCount() == 2);
		assertEquals("客户甲,客户丙", names(planLv));
	}

	@Test
	public void addPlanNeedsALaterDateAndRefreshClearsTheSelection() {
		MUser me = signIn("13800000023", "123456", "王五");
		addClient("客户甲");
		addClient("客户乙");
		ActivityController<VisitPlanActivity> plans = openPlans();
		AddVisitPlanActivity add = openAdd(plans).get();
		AutoListView lv = (AutoListView) add.findViewById(R.id.activity_autolistview_addVisitPlan);
		// Four rows: header, two clients, footer.
		waitFor(() -> lv.getCount() == 4);

		lv.performItemClick(null, 1, 0);
		assertTrue(checked(lv, 1) && !checked(lv, 2));
		add.findViewById(R.id.activity_lautoolistview_tv_sub).performClick();
		assertEquals("请添加拜访计划日期...", ShadowToast.getTextOfLatestToast());
		pickDate(add, R.id.et_addVisitPlan_time, TODAY);
		add.findViewById(R.id.activity_lautoolistview_tv_sub).performClick();
		// Only dates after today are accepted. Today itself is refused.
		assertEquals("只能计划今天以后的拜访哦！", ShadowToast.getTextOfLatestToast());

		// 全选后下拉刷新：选中清空，全选再选中全部
		add.findViewById(R.id.activity_lautoolistview_tv_allselect).performClick();
		assertTrue(checked(lv, 1) && checked(lv, 2));
		// Pull-to-refresh only starts with the first row in view, so scroll back to the top first.
		while (lv.getFirstVisiblePosition() > 0) {
			lv.scrollListBy(-lv.getHeight());
		}
		long t = SystemClock.uptimeMillis();
		// A press at y=10, a drag to y=600 (590 pixels) and a release there make the list refresh.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 600, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 600, 0));
		waitFor(() -> !checked(lv, 1) && !checked(lv, 2));
		add.findViewById(R.id.activity_lautoolistview_tv_allselect).performClick();
		assertTrue(checked(lv, 1) && checked(lv, 2));

		pickDate(add, R.id.et_addVisitPlan_time, TODAY.plusDays(1));
		submit(add);
		// Read back from the server to prove that both checked clients were stored for that date.
		String stored = server.call("visitPlan",
				"uid=" + me.getUid() + "&start=" + TODAY.plusDays(1) + "&end=" + TODAY.plusDays(1));
		assertTrue(stored, stored.contains("客户甲") && stored.contains("客户乙"));

		// 后台连不上：不说添加成功，回到计划列表也不出错
		server.stop();
		// The same selection and date are resubmitted, now with the server down.
		add.findViewById(R.id.activity_lautoolistview_tv_sub).performClick();
		waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
		plans.resume();
		// Let the reload started by resume fail before checking for the empty text.
		settle();
		assertTrue(shown(plans.get(), R.id.tv_visit_plan_no));
	}
}
