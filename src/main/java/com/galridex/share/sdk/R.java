package com.galridex.share.sdk;

/**
 * 自动生成的R类
 */
public final class R {

	/* ------ ShareSDK 通用string 开始-----------*/
	public static final class string {
		/** 新浪微博 */
		public static final int ssdk_sinaweibo = 2131296356;
		/** 网易微博 */
		public static final int ssdk_neteasemicroblog = 2131296331;
		/** 搜狐微博 */
		public static final int ssdk_sohumicroblog = 2131296357;
		/** line */
		public static final int ssdk_line = 2131296326;
		public static final int ssdk_vkontakte = 2131296363;
		/** 腾讯微博 */
		public static final int ssdk_tencentweibo = 2131296359;
		/** QQ空间 */
		public static final int ssdk_qzone = 2131296349;
		/** 人人网 */
		public static final int ssdk_renren = 2131296350;
		/** 开心网 */
		public static final int ssdk_kaixin = 2131296318;
		/** 豆瓣 */
		public static final int ssdk_douban = 2131296299;
		/** Facebook */
		public static final int ssdk_facebook = 2131296303;
		/** twitter */
		public static final int ssdk_twitter = 2131296361;
		/** 印象笔记 */
		public static final int ssdk_evernote = 2131296302;
		/** Foursquare */
		public static final int ssdk_foursquare = 2131296307;
		/** 搜狐随身看 */
		public static final int ssdk_sohusuishenkan = 2131296358;
		/** 谷歌+ */
		public static final int ssdk_googleplus = 2131296309;
		/** Pinterest */
		public static final int ssdk_pinterest = 2131296344;
		/** 来往 */
		public static final int ssdk_laiwang = 2131296323;
		/** 易信 */
		public static final int ssdk_yixin = 2131296373;
		/** 邮箱 */
		public static final int ssdk_email = 2131296301;
		/** 短信 */
		public static final int ssdk_shortmessage = 2131296355;
		/** 明道 */
		public static final int ssdk_mingdao = 2131296329;
		/** 谷歌+客户端未安装 */
		public static final int ssdk_google_plus_client_inavailable = 2131296308;
		/** 易信朋友圈 */
		public static final int ssdk_yixinmoments = 2131296375;
		/** 微信朋友圈 */
		public static final int ssdk_wechatmoments = 2131296368;
		/** 微信收藏 */
		public static final int ssdk_wechatfavorite = 2131296367;
		/** QQ客户端未安装 */
		public static final int ssdk_qq_client_inavailable = 2131296348;
		/** 微信 */
		public static final int ssdk_wechat = 2131296365;
		/** 微信客户端未安装 */
		public static final int ssdk_wechat_client_inavailable = 2131296366;
		/** facebookmessenger */
		public static final int ssdk_facebookmessenger = 2131296304;
		/** dropbox */
		public static final int ssdk_dropbox = 2131296300;
		/** tumblr */
		public static final int ssdk_tumblr = 2131296360;
		/** flickr */
		public static final int ssdk_flickr = 2131296306;
		/** QQ好友 */
		public static final int ssdk_qq = 2131296347;
		/** 易信客户端未安装 */
		public static final int ssdk_yixin_client_inavailable = 2131296374;
		/** kakaostory */
		public static final int ssdk_kakaostory = 2131296319;
		/** facebookmessenger客户端未安装 */
		public static final int ssdk_facebookmessenger_client_inavailable = 2131296305;
		/** kakaotalk客户端未安装 */
		public static final int ssdk_kakaotalk_client_inavailable = 2131296322;
		/** 来往客户端未安装 */
		public static final int ssdk_laiwang_client_inavailable = 2131296324;
		/** 蓝牙 */
		public static final int ssdk_bluetooth = 2131296298;
		public static final int ssdk_kakaotalk = 2131296321;
		/** Instagram */
		public static final int ssdk_instagram = 2131296310;
		/** Instagram客户端未安装 */
		public static final int ssdk_instagram_client_inavailable = 2131296311;
		/** pocket */
		public static final int ssdk_pocket = 2131296346;
		/** instapaper */
		public static final int ssdk_instapaper = 2131296313;
		/** whatsapp */
		public static final int ssdk_whatsapp = 2131296371;
		/** QQ空间默认内容 */
		public static final int ssdk_share_to_qzone_default = 2131296354;
		/** QQ空间 */
		public static final int ssdk_share_to_qzone = 2131296353;
		/** 分享到QQ */
		public static final int ssdk_share_to_qq = 2131296352;
		/** 登录 */
		public static final int ssdk_instapaper_login = 2131296315;
		/** 邮箱 */
		public static final int ssdk_instapaper_email = 2131296314;
		/** 登录中 */
		public static final int ssdk_instapaper_logining = 2131296316;
		/** 邮箱或密码不正确 */
		public static final int ssdk_instapager_email_or_password_incorrect = 2131296312;
		/** 密码 */
		public static final int ssdk_instapaper_pwd = 2131296317;
		/** whatsapp客户端未安装 */
		public static final int ssdk_whatsapp_client_inavailable = 2131296372;
		/** 明道 */
		public static final int ssdk_share_to_mingdao = 2131296351;
		public static final int ssdk_mingdao_share_content = 2131296330;
		/** 有道云笔记 */
		public static final int ssdk_youdao = 2131296376;
		/** 来往圈子 */
		public static final int ssdk_laiwangmoments = 2131296325;
		/** WEB */
		public static final int ssdk_website = 2131296364;
		/** pinterest客户端未安装 */
		public static final int ssdk_pinterest_client_inavailable = 2131296345;
		/** kakaostory客户端未安装 */
		public static final int ssdk_kakaostory_client_inavailable = 2131296320;
		/** 使用登录按钮 */
		public static final int ssdk_use_login_button = 2131296362;
		/** line客户端未安装 */
		public static final int ssdk_line_client_inavailable = 2131296327;
		/** 领英 */
		public static final int ssdk_linkedin = 2131296328;
		public static final int ssdk_alipay = 2131296296;
		public static final int ssdk_alipay_client_inavailable = 2131296297;
		/** 微博上传内容 */
		public static final int ssdk_weibo_upload_content = 2131296370;
		/** 注册微博客户端 */
		public static final int ssdk_weibo_oauth_regiseter = 2131296369;
		public static final int app_name = 2131296283;

		public static final int ssdk_baidutieba = 2131296674;
		public static final int ssdk_baidutieba_client_inavailable = 2131296675;

		public static final int ssdk_instapager_login_html = 2131296676;

		public static final int ssdk_share_to_baidutieba = 2131296677;
	}

	/* ------string end--------- */

	/* ------ ShareSDK 通用Drawable内容开始----- */
	public static final class drawable {
		/** Logo */
		public static final int ssdk_logo = 2130838355;
		/** 页面标题背景 */
		public static final int ssdk_auth_title_back = 2130838353;
		/** 标题栏箭头 **/
		public static final int ssdk_back_arr = 2130838354;
		/** 标题栏分割线 **/
		public static final int ssdk_title_div = 2130838400;
	}
	/* ------ Drawable end ------ */



}
