package com.obdarex.waiqinbao.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;
import com.obdarex.waiqinbao.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/** 商品标签下各界面的测试基类：从宫格打开界面，读列表行，滑到底加载下一页 */
public abstract class CommodityTabTest extends ServerTest {

	/** 宫格：0 订单，1 账单，2 商品信息，3 库存 */
	protected <T extends Activity> T open(ButtonFragment main, int position, Class<T> cls) {
		((GridView) main.findViewById(R.id.gridView_commodity)).performItemClick(null, position, 0);
		return started(main, cls);
	}

	/** 列表的条目数（AutoListView 不计头部和底部） */
	protected static int rows(AdapterView<?> list) {
		// The header is at position 0 and the footer at the end, so a getCount of 5 means 3 rows.
		return list.getCount() - (list instanceof AutoListView ? 2 : 0);
	}

	/** 第 row 条（从 0 起，不计头部）中 id 为 textId 的文字 */
	protected static String text(AdapterView<?> list, int row, int textId) {
		int position = row + (list instanceof AutoListView ? 1 : 0);
		// No recycled view is passed, so a fresh row is built even when it is off screen.
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(textId)).getText().toString();
	}

	/** 滑到列表底部停下：有下一页时 AutoListView 去加载 */
	protected static void scrollToEnd(AutoListView list) {
		// The last position is the footer, so this selects the last row. With 15 rows, getCount is
		// 17 and position 15 is selected.
		list.setSelection(list.getCount() - 2);
		// Measure and lay out at the current size again, so the visible range follows the
		// selection before the idle scroll state is reported.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Run whatever the idle scroll state posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 各行某个文字 */
	protected static List<String> texts(AdapterView<?> list, int textId) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			texts.add(text(list, i, textId));
		}
		return texts;
	}
}
