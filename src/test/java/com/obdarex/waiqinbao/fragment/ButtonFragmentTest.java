package com.obdarex.waiqinbao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.activity.CheckingRecordActivity;
import com.obdarex.waiqinbao.activity.ContactsActivity;
import com.obdarex.waiqinbao.activity.CustomerVisitActivity;
import com.obdarex.waiqinbao.activity.OrderActivity;
import com.obdarex.waiqinbao.activity.PersonageActivity;
import com.obdarex.waiqinbao.dialog.DropOutDialog;
import com.obdarex.waiqinbao.server.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** 主界面：五个标签各显示其页面，页面上的入口打开对应界面；返回键弹出退出确认 */
public class ButtonFragmentTest extends ServerTest {

	@Before
	public void logIn() {
		signIn("13700000001", "secret1", "张三");
	}

	/** 打开 tab 标签，确认显示 fragment 类的页面，点下 entry（宫格则点第一格），确认打开 target */
	private void tab(int tab, Class<? extends Fragment> fragment, int entry, Class<?> target) {
		ButtonFragment main = mainScreen(tab);
		// The tab's button must show as selected along with its page.
		assertTrue(main.findViewById(tab).isSelected());
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertEquals(fragment, shown.getClass());
		android.view.View view = shown.getView().findViewById(entry);
		// Grid entries are opened by clicking their first cell, and other entries by a plain
		// click.
		if (view instanceof GridView) {
			((GridView) view).performItemClick(null, 0, 0);
		} else {
			view.performClick();
		}
		// Only the target activity class is checked, not the intent's extras.
		assertEquals(target.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachTabShowsItsPageAndOpensItsEntries() {
		tab(R.id.btn_fragment_report_forms, ReportFormsFragment.class, R.id.tv_attendance_record,
				CheckingRecordActivity.class);
		tab(R.id.btn_fragment_commodity, CommodityFragment.class, R.id.gridView_commodity, OrderActivity.class);
		tab(R.id.btn_fragment_communication, CommunicationFragment.class, R.id.rl_contacts_communication,
				ContactsActivity.class);
		tab(R.id.btn_fragment_work, WorkFragment.class, R.id.ll_customerVisit_work, CustomerVisitActivity.class);
		tab(R.id.btn_fragment_more, MoreFragment.class, R.id.rl_personage_more, PersonageActivity.class);
	}

	@Test
	public void backAsksBeforeExiting() {
		ButtonFragment main = mainScreen(R.id.btn_fragment_work);
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DropOutDialog);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_dialog_drop_out_false).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		dialog = ShadowDialog.getLatestDialog();
		// TApplication.exit() 以 System.exit(0) 结束：在这里拦下
		System.setSecurityManager(new SecurityManager() {
			// Allow every other permission so that only exiting is refused.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Turns the exit into an exception carrying the status, so the test can check that
				// it was 0.
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			dialog.findViewById(R.id.btn_dialog_drop_out_true).performClick();
			fail("没有退出");
		} catch (SecurityException e) {
			assertEquals("System.exit(0)", e.getMessage());
		} finally {
			// Restore the default so that later tests run without this manager.
			System.setSecurityManager(null);
		}
		// This requires finish() to have run before the exit call.
		assertTrue(main.isFinishing());
	}

	@Test
	public void recreatedScreenKeepsOnePagePerTab() {
		ActivityController<ButtonFragment> controller = Robolectric.buildActivity(ButtonFragment.class).setup();
		controller.get().findViewById(R.id.btn_fragment_work).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 旋转屏幕等：界面重建，两个页面从保存的状态恢复
		controller.recreate();
		ButtonFragment main = controller.get();
		main.findViewById(R.id.btn_fragment_work).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly two children: the restored pages are reused, with no fresh copies added beside
		// them.
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.fragment_container)).getChildCount());
		assertTrue(main.findViewById(R.id.ll_customerVisit_work).isShown());
		// The other tab's page is hidden, not removed.
		assertFalse(main.findViewById(R.id.tv_attendance_record).isShown());
	}
}
