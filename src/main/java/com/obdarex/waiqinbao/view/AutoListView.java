package com.obdarex.waiqinbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.util.DateUtils;

/**
 * 下拉刷新、滑到底部自动加载更多的ListView。
 * 第0行是下拉刷新的头部（不可点击），最后一行是加载更多的底部。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	/** 头部状态：正常、下拉中、可松开刷新、刷新中 */
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View header;
	private TextView tip, lastUpdate;
	private ImageView arrow;
	private ProgressBar refreshing;

	private TextView loadFull, noData, more;
	private ProgressBar loading;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	private int headerHeight;
	private int state = NONE;
	/** 按下时在顶部，记录了起点 */
	private boolean isRecord;
	private float startY;
	private int firstVisibleItem;

	/** 每页条数 */
	private int pageSize = 10;
	/** 还可能有下一页 */
	private boolean loadEnable;
	/** 正在加载下一页 */
	private boolean isLoading;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		refreshing = (ProgressBar) header.findViewById(R.id.refreshing);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		setHeaderTop(-headerHeight);

		View footer = inflater.inflate(R.layout.listview_footer, this, false);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		noData = (TextView) footer.findViewById(R.id.noData);
		more = (TextView) footer.findViewById(R.id.more);
		loading = (ProgressBar) footer.findViewById(R.id.loading);

		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** 刷新结束：收起头部，记下更新时间 */
	public void onRefreshComplete() {
		lastUpdate.setText(getContext().getString(R.string.lastUpdateTime,
				DateUtils.getTime("HH:mm:ss", System.currentTimeMillis())));
		state = NONE;
		refreshHeaderByState();
	}

	/** 加载下一页结束 */
	public void onLoadComplete() {
		isLoading = false;
	}

	/**
	 * 设置本次返回的条数：0 显示没有数据；不足一页显示已加载全部；满一页显示加载更多，滑到底部时加载下一页
	 */
	public void setResultSize(int resultSize) {
		loadEnable = resultSize >= pageSize;
		noData.setVisibility(resultSize == 0 ? VISIBLE : GONE);
		loadFull.setVisibility(resultSize > 0 && !loadEnable ? VISIBLE : GONE);
		more.setVisibility(loadEnable ? VISIBLE : GONE);
		loading.setVisibility(loadEnable ? VISIBLE : GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部且还有下一页时加载
		if (scrollState == SCROLL_STATE_IDLE && loadEnable && !isLoading
				&& getLastVisiblePosition() == getCount() - 1) {
			isLoading = true;
			onLoadListener.onLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isRecord = firstVisibleItem == 0;
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			whenMove(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == PULL) {
				state = NONE;
				refreshHeaderByState();
			} else if (state == RELEASE) {
				state = REFRESHING;
				refreshHeaderByState();
				onRefreshListener.onRefresh();
			}
			isRecord = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 下拉过程中根据下拉距离切换状态 */
	private void whenMove(MotionEvent ev) {
		if (!isRecord && firstVisibleItem == 0) {
			isRecord = true;
			startY = ev.getY();
		}
		if (!isRecord || state == REFRESHING) {
			return;
		}
		int space = (int) (ev.getY() - startY) / 2;
		if (space <= 0) {
			if (state != NONE) {
				state = NONE;
				refreshHeaderByState();
			}
			return;
		}
		setHeaderTop(space - headerHeight);
		int newState = space > headerHeight ? RELEASE : PULL;
		if (newState != state) {
			state = newState;
			refreshHeaderByState();
		}
	}

	/** 按状态显示头部 */
	private void refreshHeaderByState() {
		switch (state) {
		case NONE:
			setHeaderTop(-headerHeight);
			tip.setText(R.string.pull_to_refresh);
			refreshing.setVisibility(GONE);
			arrow.setVisibility(VISIBLE);
			arrow.setRotation(0);
			break;
		case PULL:
			tip.setText(R.string.pull_to_refresh);
			arrow.setRotation(0);
			break;
		case RELEASE:
			tip.setText(R.string.release_to_refresh);
			arrow.setRotation(180);
			break;
		case REFRESHING:
			setHeaderTop(0);
			tip.setText("正在刷新…");
			refreshing.setVisibility(VISIBLE);
			arrow.setVisibility(GONE);
			break;
		}
	}

	private void setHeaderTop(int top) {
		header.setPadding(header.getPaddingLeft(), top,
				header.getPaddingRight(), header.getPaddingBottom());
	}

	/** 下拉刷新的监听 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多的监听 */
	public interface OnLoadListener {
		void onLoad();
	}
}
