/*
 * Shows the main-page carousel. The list item only captures the BannerView, and the pages arrive
 * later through an event-bus event. The constructor registers for events, convert stores the view,
 * and bindBanner fills it on the main thread, so an event that arrives before the first bind is
 * dropped. BannerHolder builds each page: it loads the picture and sends a click to the pay page
 * or a plate page through the main activity.
 */
package com.galridex.live.ui.multi.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fast.library.adapter.multi.ItemViewHolder;
import com.fast.library.adapter.multi.ItemViewProvider;
import com.fast.library.banner.BannerView;
import com.fast.library.banner.holder.Holder;
import com.fast.library.banner.holder.HolderCreator;
import com.fast.library.glide.GlideLoader;
import com.fast.library.tools.EventMessage;
import com.fast.library.tools.ViewUtils;
import com.fast.library.ui.AppManager;
import com.fast.library.utils.JsonUtils;
import com.fast.library.utils.MD5Utils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.pojo.BannerBean;
import com.galridex.live.ui.activity.ActivityCommon;
import com.galridex.live.ui.activity.ActivityMain;
import com.galridex.live.utils.EventUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BannerProvider extends ItemViewProvider<BannerBean> {

    private HolderCreator<BannerHolder> bannerHolderCreator;
    private BannerView bannerView;
    /**
     * MD5 of the last shown list's JSON, used to skip rebuilding the pages when the same list is
     * sent again.
     */
    private String oldMd5;

    public BannerProvider() {
        EventUtils.registerEventBus(this);
    }

    @Override
    protected void convert(ItemViewHolder helper, BannerBean item) {
        // Only captures the view and replaces the field on each bind; pages are set only in
        // bindBanner.
        bannerView = (BannerView) helper.getView(R.id.banner_room_list);

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_master_banner;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindBanner(EventMessage<ArrayList<BannerBean>> busEvent) {
        // Acts only on the main-banner refresh event, and only once a view has been bound.
        if (EventUtils.isMyEvent("to_refresh_main_banner", busEvent) && bannerView != null) {
            if (busEvent.data != null && !busEvent.data.isEmpty()) {
                // Visibility is restored before the MD5 check. If an empty list hid the banner and
                // the earlier list then arrives again, the banner reappears with its existing
                // pages.
                bannerView.setVisibility(View.VISIBLE);
                // 数据未变化时不重新设置轮播
                String md5 = MD5Utils.md5(JsonUtils.toJson(busEvent.data));
                if (!StringUtils.isEquals((CharSequence) md5, (CharSequence) oldMd5)) {
                    oldMd5 = md5;
                    // The creator is made once, and startTurning with 3000L runs only with that
                    // first set of pages.
                    if (bannerHolderCreator == null) {
                        bannerHolderCreator = new HolderCreator<BannerHolder>() {
                            @Override
                            public BannerHolder createHolder() {
                                return new BannerHolder();
                            }
                        };
                        bannerView.startTurning(3000L);

                    }
                    // A single banner does not loop: 1 page gives false, and 3 pages give true.
                    bannerView.setCanLoop(busEvent.data.size() != 1);
                    bannerView.setPages(bannerHolderCreator, busEvent.data);
                    bannerView.setPageIndicator(R.drawable.room_gifts_selected_dot, R.drawable.room_gifts_normal_dot);
                }

            } else {
                // A null or empty list hides the banner; oldMd5 is kept, so the next identical
                // list does not rebuild the pages.
                ViewUtils.gone(bannerView);
            }
        }

    }

    /**
     * Builds one carousel page; the view made in createView is kept in imageView for convert to
     * fill.
     */
    private class BannerHolder implements Holder<BannerBean> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = UIUtils.inflate(R.layout.item_main_master_room_banner);
            imageView = (ImageView) view.findViewById(R.id.iv_main_master_room_banner);
            return view;
        }

        @Override
        public void convert(Context context, int position, final BannerBean item) {
            GlideLoader.load(imageView, item.picUrl, R.drawable.default_pic_icon, R.drawable.default_pic_icon);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does nothing unless the banner has a carouselUrl and isMyPlate is
                    // true. The value pay opens payment, and any other value is passed to
                    // startPlate as the plate target.
                    if (!StringUtils.isEmpty((CharSequence) item.carouselUrl) && item.isMyPlate()) {
                        // Routing needs the main activity instance from AppManager; if none is
                        // found, the click is ignored.
                        Activity activityMain = AppManager.getInstance().getActivity(ActivityMain.class);
                        if (activityMain != null) {
                            if(StringUtils.isEquals((CharSequence)item.carouselUrl,(CharSequence)"pay")){
                                RouteHelper.startPay((ActivityCommon) activityMain);
                            }else{
                                RouteHelper.startPlate((ActivityCommon) activityMain,item.carouselUrl);
                            }
                        }
                    }
                }
            });
        }
    }

}
