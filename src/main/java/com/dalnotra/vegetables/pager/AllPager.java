/*
 * Shows a two-column pull-to-refresh grid of products, fetched page by page through
 * NetUtils.getCookingData and filtered by the tid, state and type given to the constructor. The
 * base constructor runs initView first. This constructor then stores the filters and builds the
 * loading dialog and refresh listeners. Pull-down resets the page counter and clears the shared
 * data list, and pull-up asks for the next page. Both go through getCooking, whose callback
 * appends results to data and updates the one adapter through setOrNotifyAdapter.
 */
package com.dalnotra.vegetables.pager;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.adapter.GvMainAdapter;
import com.dalnotra.vegetables.bean.Product;
import com.dalnotra.vegetables.bean.ProductBean;
import com.dalnotra.vegetables.utils.MyTimeUtils;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetables.view.ShapeLoadingDialog;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshBase;
import com.dalnotra.vegetables.view.pulltorefresh.PullToRefreshGridView;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AllPager extends BasePager {
    /**
     * Count of pages loaded so far, starting at 0. Requests send page + 1, so the server sees
     * 1-based numbers: after two successful loads page is 2 and a pull-up asks for "3".
     */
    private int page = 0;
    /**
     * The list the adapter is built from. It is cleared and appended in place rather than
     * replaced.
     */
    List<Product> data = new ArrayList<Product>();

    /**
     * gv is assigned in initView, which runs inside the base constructor before this class's field
     * initializers. It must keep having no initializer, or that assignment would be overwritten
     * with null.
     */
    @ViewInject(R.id.pgv)
    private PullToRefreshGridView gv;
    private ShapeLoadingDialog loadingDialog;
    private String tid;
    private String state;
    private int type;

    /**
     * The filters are stored only after super(context) has already run initView, so initView must
     * not read tid, state or type.
     */
    public AllPager(Context context, String tid, String state, int type) {
        super(context);
        this.tid = tid;
        this.state = state;
        this.type = type;
        initData();
        initListener();
    }

    private void initListener() {

        gv.setPullRefreshEnabled(true);
        gv.setPullLoadEnabled(true);
        gv.getRefreshableView().setVerticalScrollBarEnabled(false);
        gv.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));

        // One listener serves both directions. The callback in getCooking ends both refresh
        // indicators because it cannot tell which pull started the request.
        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                gv.setLastUpdatedLabel(MyTimeUtils.getStringDate());
                // Resetting to 0 makes the next request ask for page 1 and makes an empty reply
                // clear the grid instead of showing the no-more-data toast. Clearing and notifying
                // first empties the grid at once while the request runs.
                page = 0;
                if (data != null) {
                    data.clear();
                    setOrNotifyAdapter();
                }
                getCooking(page + 1 + "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Asks for the page after the last one loaded. page itself only advances once a
                // non-empty reply arrives, so a failed request retries with the same number.
                getCooking(page + 1 + "");
            }
        });
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.pager_all, null);
        gv = (PullToRefreshGridView) view.findViewById(R.id.pgv);
        gv.getRefreshableView().setNumColumns(2);
        return view;
    }

    @Override
    public void initData() {
        loadingDialog = new ShapeLoadingDialog(context);
        loadingDialog.setLoadingText("加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        // Back dismisses the dialog. Returning false leaves the key event unconsumed for other
        // handlers.
        loadingDialog.setOnkeyDownListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    loadingDialog.dismiss();
                }
                return false;
            }
        });
    }

    GvMainAdapter adapter;

    private void getCooking(final String index) {
        // Logged-out users are sent with uid "-1". The other arguments are the pager's filters, a
        // fixed city string and the requested page.
        String uid = "-1";
        if (GlobalParam.isLogin(context, false)) {
            uid = GlobalParam.getUserId(context);
        }
        NetUtils.getCookingData(tid, uid, null, null, state, null, type + "",
                "上海", index, null,
                new NetUtils.OnNetWorkCallBack<ProductBean>() {

                    @Override
                    public void onReturn(ProductBean info) {
                        gv.onPullDownRefreshComplete();
                        gv.onPullUpRefreshComplete();
                        // A non-empty error string is only shown as a toast, and data and page
                        // stay as they were.
                        if (TextUtils.isEmpty(info.error)) {
                            // A null product list is treated as empty, so the checks below need no
                            // null handling.
                            if (info.prod == null) {
                                info.prod = new ArrayList<Product>();
                            }
                            // An empty reply on the first page means there are no results and the
                            // grid is emptied. An empty reply on a later page keeps the loaded
                            // items and only shows a toast.
                            if (info.prod.isEmpty() && page == 0) {
                                if (data != null) {
                                    data.clear();
                                }
                                setOrNotifyAdapter();

                            } else {
                                if (info.prod.isEmpty()) {
                                    ToastUtils.show(context, "没有更多数据了");

                                } else {
                                    if (data == null) {
                                        data = new ArrayList<Product>();
                                    }
                                    data.addAll(info.prod);
                                    // page advances only here, after items were added, so it
                                    // counts pages that actually returned data.
                                    page += 1;
                                    setOrNotifyAdapter();
                                }
                            }
                        } else {
                            ToastUtils.show(context, info.error);
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        // On network failure both indicators stop and page is unchanged, so the
                        // same page is requested next time.
                        gv.onPullDownRefreshComplete();
                        gv.onPullUpRefreshComplete();
                        ToastUtils.show(context, "连接服务器失败");
                    }
                });
    }

    /**
     * The first call creates the adapter over data and attaches it, and later calls only notify
     * it. For the grid to follow, data must therefore be changed in place.
     */
    protected void setOrNotifyAdapter() {
        if (adapter == null) {
            adapter = new GvMainAdapter(context, data, loadingDialog);
            gv.getRefreshableView().setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
