/*
 * Feeds a live-room list whose first row is a banner carousel and whose later rows are host cards.
 * convert routes on the view type, either capturing the banner view or filling a card. Banner
 * pages arrive separately as EventBus events on the main thread, and bindBanner fills the captured
 * banner view, so the banner row must be bound before such an event can show pages. EventBus
 * registration happens at construction and then follows the list's attachment to the window.
 */
package com.galridex.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.library.adapter.recycler.BaseRecyclerAdapter;
import com.fast.library.adapter.recycler.ViewHolder;
import com.fast.library.banner.BannerView;
import com.fast.library.banner.holder.Holder;
import com.fast.library.banner.holder.HolderCreator;
import com.fast.library.glide.GlideLoader;
import com.fast.library.tools.EventMessage;
import com.fast.library.tools.ViewUtils;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.galridex.live.R;
import com.galridex.live.datebase.helper.RouteHelper;
import com.galridex.live.datebase.helper.UserInfoHelper;
import com.galridex.live.pojo.BannerBean;
import com.galridex.live.pojo.Channel;
import com.galridex.live.ui.activity.ActivityCommon;
import com.galridex.live.utils.EventUtils;
import com.galridex.live.utils.GalriDexUtils;
import com.galridex.live.widget.IVAutoStretchRatio;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播列表RecycleView 多布局展示
 */
public class ChannelsAdapter extends BaseRecyclerAdapter<Channel> {

  /**
   * View-type codes returned by getItemViewType and mapped to layouts by getItemLayoutId.
   */
  public static final int TYPE_BANNER = 10002;
  public static final int TYPE_MASTER = 10003;

  /**
   * These are reassigned on every card bind, so they hold the views of the most recently bound
   * card only.
   */
  public CircleImageView mMasterHeadPortrait;
  public ImageView mMasterCountryIcon;
  public ImageView mMasterOnlineIcon;
  public IVAutoStretchRatio mMasterPhoto;
  private Context mContext;

  public ChannelsAdapter(RecyclerView recyclerView, List<Channel> dataList) {
    super(recyclerView, dataList);
    // The context is kept for banner clicks, which route only when it is an ActivityCommon.
    mContext = recyclerView.getContext();
    // Registers at once so events are taken before any attach callback fires.
    EventBus.getDefault().register(this);
    // Leaving the screen detaches the list: the adapter takes no events until it is shown again.
    recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        EventUtils.registerEventBus(ChannelsAdapter.this);
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        EventUtils.unRegisterEventBus(ChannelsAdapter.this);
      }
    });
  }

  @Override
  public void convert(ViewHolder holder, Channel channel, int posInList, int layoutPos) {
    // The fourth argument is compared with the view-type codes. A null Channel leaves its row
    // unbound, so the banner view is captured only if the list's first element is non-null.
    if (channel != null) {
      if (layoutPos == TYPE_BANNER) {
        // Only the view is stored here; its pages are filled later by bindBanner.
        bannerView = (BannerView) holder.getView(R.id.banner_room_list);
      } else if (layoutPos == TYPE_MASTER) {
        bindMasterInfo(holder, channel, posInList);
      }
    }
  }

  /**
   * 主播直播间缩略图信息
   */
  private void bindMasterInfo(ViewHolder holder, Channel channel, int posInList) {
    mMasterHeadPortrait = (CircleImageView) holder.getView(R.id.item_master_head_portrait);
    mMasterCountryIcon = (ImageView) holder.getView(R.id.item_master_country_icon);
    mMasterOnlineIcon = (ImageView) holder.getView(R.id.item_master_online);
    mMasterPhoto = (IVAutoStretchRatio) holder.getView(R.id.item_master_photo);

    GalriDexUtils.setUserAvatar(mMasterHeadPortrait, channel.getChannelMaster().getProfileImageURL());
    TextView nameTv = holder.getTextView(R.id.item_master_name);
    nameTv.setText(channel.getChannelMaster().getUsername());
    UserInfoHelper.setArtistGrade(channel.getLevel(), 1, nameTv);
    // The numeric user id becomes text by concatenation with an empty string.
    holder.setText(R.id.item_master_id, (CharSequence) ("" + channel.getChannelMaster().getUserId()));

    // Without country data the card falls back to the default flag and a default country-name
    // string.
    if (channel.getChannelCountry() != null) {
      GlideLoader.load(mMasterCountryIcon, channel.getChannelCountry().getCountryImageUrl(),
          R.drawable.def_flag, R.drawable.def_flag);
      holder.setText(R.id.item_master_country_name, (CharSequence) channel.getChannelCountry().getCountryNameCN());
    } else {
      mMasterCountryIcon.setImageResource(R.drawable.def_flag);
      holder.setText(R.id.item_master_country_name, (CharSequence) UIUtils.getString(R.string.master_room_list_def_count_name));
    }
    holder.setText(R.id.item_master_online_num, (CharSequence) channel.getOnlineUsers().toString());
    GlideLoader.load(mMasterPhoto, channel.getChannelImage(), R.drawable.default_pic_icon,
        R.drawable.default_pic_icon);

    // Both the selected state and the label of the state text follow isSignOn.
    holder.getTextView(R.id.tv_channel_state).setSelected(channel.isSignOn());
    holder.getTextView(R.id.tv_channel_state).setText(channel.isSignOn() ? R.string.channel_sign_on : R.string.channel_sign_off);
  }

  /**
   * 收到首页Banner数据后刷新Banner
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void bindBanner(EventMessage<ArrayList<BannerBean>> eventObj) {
    // Events whose key value is anything else are ignored.
    if ("to_refresh_main_banner".equals(eventObj.key)) {
      // A null or empty page list hides the banner instead of showing pages.
      if (eventObj.data != null && !eventObj.data.isEmpty()) {
        // The creator is built lazily once, and bannerView.startTurning(3000L) runs only with that first
        // creation; later events reuse both.
        if (bannerHolderCreator == null) {
          bannerHolderCreator = new HolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createHolder() {
              return new BannerHolder();
            }
          };
          bannerView.startTurning(3000L);
        }
        bannerView.setVisibility(View.VISIBLE);
        // Looping is turned off only when exactly one page arrives. Two or more pages enable it.
        bannerView.setCanLoop(eventObj.data.size() != 1);
        bannerView.setPages(bannerHolderCreator, eventObj.data);
        bannerView.setPageIndicator(R.drawable.room_gifts_selected_dot, R.drawable.room_gifts_normal_dot);
      } else {
        ViewUtils.gone(bannerView);
      }
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Position 0 is always the banner row, so the data list's first entry stands for the banner
    // rather than a host. Every other position is a host card.
    if (position == 0) {
      return TYPE_BANNER;
    } else {
      return TYPE_MASTER;
    }
  }

  @Override
  public int getItemLayoutId(int itemType) {
    // Any type other than TYPE_BANNER gets the card layout.
    if (itemType == TYPE_BANNER) {
      return R.layout.item_master_banner;
    } else {
      return R.layout.item_master_card;
    }
  }

  /**
   * Set by convert when the banner row binds, and read by bindBanner.
   */
  private BannerView bannerView;
  /**
   * Created on the first non-empty banner event and reused for every later setPages call.
   */
  private HolderCreator<BannerHolder> bannerHolderCreator;

  /**
   * Each holder serves one banner page. The carousel calls createView to inflate the page and keep
   * its image view, then convert to load the picture, so createView must run first.
   */
  private class BannerHolder implements Holder<BannerBean> {

    private ImageView imageView;

    @Override
    public void convert(Context context, int position, final BannerBean item) {
      GlideLoader.load(imageView, item.picUrl, R.drawable.default_pic_icon,
          R.drawable.default_pic_icon);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // A click does nothing when carouselUrl is empty or the context is not an
          // ActivityCommon. The value "pay" opens payment, and any other value is passed to
          // startPlate.
          if (!StringUtils.isEmpty((CharSequence) item.carouselUrl) && mContext instanceof ActivityCommon) {
            if (StringUtils.isEquals((CharSequence) item.carouselUrl, (CharSequence) "pay")) {
              RouteHelper.startPay((ActivityCommon) mContext);
            } else {
              RouteHelper.startPlate((ActivityCommon) mContext,
                  item.carouselUrl);
            }
          }
        }
      });
    }

    @Override
    public View createView(Context context) {
      View view = UIUtils.inflate(R.layout.item_main_master_room_banner);
      imageView = (ImageView) view.findViewById(R.id.iv_main_master_room_banner);
      return view;
    }
  }
}
