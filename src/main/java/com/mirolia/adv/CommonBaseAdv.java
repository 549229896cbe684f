/*
 * Routes the game's ad requests to channel classes in this package, found by name through
 * reflection, and reports each outcome back through JsonRpcCall with a numeric code. advMgrInit
 * must run first: it builds the per-type channel lists from sdkconfig and the cop config in
 * CommonTool.configInfo, seeds one saved cursor per ad type, broadcasts advInit so channels count
 * as initialised, and then either walks the splash chain or removes the splash screen.
 * insertAdvChannel caches one CommonBaseAdv per type holding the request's userData and rewardsId,
 * and showAdv loads that type's list and cursor into the static advList and advIndex and calls one
 * channel. The static result methods such as showAdvFail, showAdvSuccess and showAdvCancle either
 * move on to the next channel or reset the cursor and report the result. Nearly all of this state
 * is static and shared, so the most recent request decides which list the lifecycle broadcasts
 * reach.
 */
package com.mirolia.adv;

import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;
import com.mirolia.utils.CheckClassInvalid;
import com.mirolia.utils.RefInvoke;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 *  通用adv
 */

public class CommonBaseAdv extends CommonBaseSdk {
	private static final String TAG = "CommonBaseAdv";
	/**
	 * Singleton created lazily by shareInstance; the static result methods reach the per-type
	 * object cache through it.
	 */
	private static CommonBaseAdv _this = null;
	/**
	 * Underscore-separated channel lists keyed by "video", "banner" and "interstitial", rebuilt by
	 * getAdvList; other types fall back to advShowList when looked up.
	 */
	private JsonObject advListMap;
	/**
	 * After advMgrInit this holds advListMap's video entry, so a cop advShowList wins over
	 * sdkconfig; the splash chain and the list fallbacks split it.
	 */
	private String advShowList = "";					// 从sdkconfig读取的广告渠道列表
	private boolean isFirst = true;
	/**
	 * Holds the advIdList object from sdkconfig, filled only when getAdvIdJson is called.
	 */
	public static JsonObject advIdJson;

	// 新增针对名字的渠道顺序控制
	private static String[] advList;
	/**
	 * Set to the same array as advList in advMgrInit; gameNative requests and gameAdvInit use it,
	 * so they keep the initial video order even after advList is reassigned.
	 */
	private static String[] gameadvList;
	/**
	 * Maps each ad type to the method name a channel class must expose with a single JsonValue
	 * parameter; checkMethod and the reflective call both use it.
	 */
	private Map advTypeMap = new HashMap();
	/**
	 * Per-type cache of CommonBaseAdv objects; objects built in insertAdvChannel receive this same
	 * map, and the static result methods read it through shareInstance().
	 */
	private Map advObjList = new HashMap();
	/**
	 * Per-request data stored on a cached object by insertAdvChannel and reported back by the
	 * fail, fail-lite and cancel results instead of the values in their incoming JSON.
	 */
	private String advUserData = "";
	private int advRewardId = 0;
	private String advType = "";
	
	// splash展示列表
	private static int advSplashShowIdx = 0;
	/**
	 * Full class name of the splash channel being tried; an empty value means no splash chain is
	 * running, which turns off the splash retry branch in showAdvFail.
	 */
	public static String advSplashShowClassName = "";
	
	// showAdv展示列表
	private static int advIndex = 0;
	/**
	 * Type of the request whose list and cursor are currently loaded into advList and advIndex;
	 * showAdvFail compares it with the failing type before treating the list as exhausted.
	 */
	private static String newType  = "";

	// 存放平台初始化状态
	private static Map advInitList = new HashMap();	
	// 各广告类型当前展示到的渠道下标
	private static Map advIndexList = new HashMap();

	/**
	 * Creates the instance on the first call and returns that same instance on later calls.
	 */
	public static CommonBaseAdv shareInstance() {
		if(_this == null)
			_this = new CommonBaseAdv();

		return _this;
	}

	/**
	 * Fills only advTypeMap; the static advList and the object cache are left untouched.
	 */
	public CommonBaseAdv() {
		advTypeMap.put("video", "showVideoAdv");
		advTypeMap.put("banner", "showBannerAdv");
		advTypeMap.put("interstitial", "showInterstitialAdv");
		advTypeMap.put("native", "showNativeAdv");
		advTypeMap.put("gift", "showGiftAdv");
		advTypeMap.put("icon", "showIconAdv");
		advTypeMap.put("splash", "showSplashAdv");
		advTypeMap.put("urladv", "showUrlAdv");
		advTypeMap.put("gameNative", "showGameAction");
	}
	
	/**
	 * Used by insertAdvChannel; assigning the static advList here replaces the list for every
	 * instance, and passing the caller's map keeps a single shared object cache.
	 */
	public CommonBaseAdv(String[] _advList, Map _advObjList) {
		advList = _advList;
		advObjList = _advObjList;
		advTypeMap.put("video", "showVideoAdv");
		advTypeMap.put("banner", "showBannerAdv");
		advTypeMap.put("interstitial", "showInterstitialAdv");
		advTypeMap.put("native", "showNativeAdv");
		advTypeMap.put("gift", "showGiftAdv");
		advTypeMap.put("icon", "showIconAdv");
		advTypeMap.put("splash", "showSplashAdv");
		advTypeMap.put("urladv", "showUrlAdv");
		advTypeMap.put("gameNative", "showGameAction");
	}
	
	/**
	 * 获取adv渠道列表
	 */
	private void getAdvList() {
		JsonObject advShowInfo = new JsonObject();

		advListMap = new JsonObject();

		String videoAdvList = "";
		String interAdvList = "";
		String bannerAdvList = "";

		// The sdkconfig list is the base; a missing key yields the literal string "null", which
		// later splits into a one-entry list.
		videoAdvList = GetJsonVal(CommonBaseAdv.sConfigJsonObject, "adv_showlist", "null");

		// cop中配置的列表优先
		try{
			// If configInfo cannot be parsed, the catch below uses the sdkconfig list for all
			// three types.
			JsonObject jsonCop = JsonObject.readFrom(CommonTool.configInfo);
			String tempStr = GetJsonVal(jsonCop, "advShowList", "null");
			// A cop advShowList overrides the sdkconfig list only when the key is present.
			if(!"null".equals(tempStr)){
				videoAdvList = tempStr;
			}
			// Interstitial and banner default to the video list; for example, cop advShowList
			// "A_B" with bannerAdvShowList "C" gives video "A_B", banner "C" and interstitial
			// "A_B".
			interAdvList = GetJsonVal(jsonCop, "interAdvShowList", videoAdvList);
			bannerAdvList = GetJsonVal(jsonCop, "bannerAdvShowList", videoAdvList);
			advListMap.set("video", videoAdvList);
			advListMap.set("banner", bannerAdvList);
			advListMap.set("interstitial", interAdvList);
		} catch(Exception e){
			Log.e(TAG, "get cop info catch err!");
			advListMap.set("video", videoAdvList);
			advListMap.set("banner", videoAdvList);
			advListMap.set("interstitial", videoAdvList);
		}
		// Every type in advTypeMap gets a saved cursor; showAdv and getShowCopList rely on this set.
		advIndexList = new HashMap();
		advIndexList.put("video",0);
		advIndexList.put("banner",0);
		advIndexList.put("interstitial",0);
		advIndexList.put("splash",0);
		advIndexList.put("urladv",0);
		advIndexList.put("native",0);
		advIndexList.put("gift",0);
		advIndexList.put("icon",0);
		advIndexList.put("gameNative",0);

		Log.d(TAG, "advList is: " + advListMap.toString());
	}

////平台Id信息//////				
	public void getAdvIdJson(){
		// Reads advIdList from sdkconfig into the public static field; nothing else in this class
		// fills it.
		advIdJson =GetJsonValObject(sConfigJsonObject, "advIdList", null);
	}
	
	public void gameAdvInit(JsonValue jsonValue){
		// Needs advMgrInit first, since gameadvList is set there; the broadcast also marks each
		// listed channel as initialised.
		pusMsgToAdvChannel(gameadvList, "gameAdvInit", new Class[]{JsonValue.class}, new Object[]{jsonValue});
	}

	/*
	 * 分发广告渠道初始化事件
	 */
	public void advMgrInit() {
		// Must come first: advShowList is read from the advListMap it builds, and it resets every
		// type's cursor to 0.
		getAdvList();
		try {
			advShowList = GetJsonVal(advListMap, "video", "null");
			// For example, "A_B" becomes ["A","B"]; a missing list arrives as "null" and becomes a
			// single entry.
			advList = advShowList.split("_");
			gameadvList = advList;
			Log.d(TAG, "Adv show List is: " + advShowList);
			// The advInit broadcast marks each listed channel "1" in advInitList, which showAdv
			// and the splash chain require before they call a channel.
			pusMsgToAdvChannel(advList, "advInit", new Class[]{}, new Object[]{});
			// isCloseSplash defaults to true, so splash runs only when cop sets it to false; a
			// parse error goes to the catch, which removes the splash screen.
			boolean isCopCloseSplash = GetJsonValBoolean(JsonObject.readFrom(CommonTool.configInfo), "isCloseSplash", true);
			// splash要不要展示，取的是cop中的isCloseSplash值
			if(!isCopCloseSplash) {
				showSplashAdv();
			} else {
				UlSplashActivity.removeUlSplash();
			}
		} catch (Exception e) {
			Log.e(TAG, "get cop advinfo  err!");
			UlSplashActivity.removeUlSplash();
		}
	}

	/*
	 * 开屏广告展示
	 */
	public void showSplashAdv(){
		showNextSplashAdv();
	}
	
	/*
	 * 开屏广告循环展示
	 */
	public void showNextSplashAdv() {
		// Tries one splash channel per call, walking the video list with the static
		// advSplashShowIdx; for example, with "A_B" the first call tries A, a splash failure tries
		// B, and the third call finds index 2 ≥ 2 and clears the splash state.
		String splashTypeString = "splash";
		// 展示开屏广告的时候需要把type设置成splash
		JsonObject json = new JsonObject();
		// The channel receives type "splash", so its failure reaches the splash branch of
		// showAdvFail.
		json.set("type", splashTypeString);
		String[] tempShowList = advShowList.split("_");
		if(advSplashShowIdx >= tempShowList.length) {
			clearSplashAdvState();
			Log.d(TAG, "开屏广告循环完毕，所有广告均展示失败");
		} else {
			String advFuncName = (String)advTypeMap.get(splashTypeString);
			// The post-increment happens before the checks, so both the recursion below and a
			// later failure move on to the next channel.
			String key = tempShowList[advSplashShowIdx++];
			String advClassName = "com.mirolia.adv." + key;
			// Set before the call so the splash lifecycle forwarders and showAdvFail target this
			// channel.
			advSplashShowClassName = advClassName;
			String advInitState = (String)advInitList.get(key);
			if(!(advInitState.equals("1"))){
				Log.d(TAG, "存在splash广告没初始化，但是调用了splash广告 adv className is : " + key);
			} else if(CheckClassInvalid.checkMethod(advClassName, advFuncName, new Class[] {JsonValue.class})){
				Log.d(TAG, "存在splash广告渠道可播放 adv className is : " + advClassName + " advfuncName: " + advFuncName);
				pusMsgToAdvChannel(advClassName, advFuncName, new Class[] {JsonValue.class}, new Object[]{json});
			} else {
				Log.e(TAG, "splash广告("+ key +")不存在,请检查是否配置错误");
				// 尝试下一个开屏广告渠道
				showSplashAdv();
			}
		}
	}
	
	/*
	 * 清除开屏广告状态
	 */
	public void clearSplashAdvState() {
		advSplashShowClassName = "";
		UlSplashActivity.removeUlSplash();
	}
	/*
	 *  插入广告渠道在sdk显示列表中
	 */
	public void insertAdvChannel(JsonValue jsonValue) {
		// Entry point for show requests: it prepares the per-type object and then delegates to
		// showAdv.
		JsonObject _json = jsonValue.asObject();
		String advType = GetJsonVal(_json, "type", "");
		// Types missing from advListMap, such as native or gift, fall back to advShowList.
		String advShow = GetJsonVal(advListMap, advType, advShowList);
		String[] tempShowList = advShow.split("_");
		CommonBaseAdv tempAdvObj;
		if(advObjList.get(advType) == null) {
			// The constructor also replaces the static advList, although showAdv reloads advList
			// for every type except gameNative.
			tempAdvObj = new CommonBaseAdv(tempShowList, advObjList);
		} else {
			tempAdvObj = (CommonBaseAdv)advObjList.get(advType);
		}
		// Stores the object again even when it was already cached, which leaves the mapping
		// unchanged.
		advObjList.put(advType, tempAdvObj);
		try {
			tempAdvObj.advType = advType;
			// These per-request values are kept on the cached object, so a fail or cancel result
			// reports them even if the channel's JSON lacks them.
			tempAdvObj.advRewardId = GetJsonValInt(_json, "rewardsId", 0);
			tempAdvObj.advUserData = GetJsonVal(_json, "userData", "sdk get advUserData is null!");
			tempAdvObj.showAdv(jsonValue);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 关闭广告
	 */
	public void closeAdv(JsonValue jsonValue) {
		// Reaches only the channels in the static advList, which is whatever list the most recent
		// request or isUlAdv loaded.
		pusMsgToAdvChannel(advList, "closeAdv", new Class[] {JsonValue.class}, new Object[] {jsonValue});
	}
	/*
	 *  更新广告渠道类型index，保存当前广告
	 */
	private static void updateAdvTypeIndex(String type){
		// Saves the shared cursor under the given type.
		advIndexList.put(type,advIndex);
	}

	/*
	 *  广告展示
	 *  @para JsonValue 
	 *  {
	 *	"type":"video",
	 *	"userData":"test rewarrdVido",
	 *	"rewardsId":1
	 * }
	 */
	public void showAdv(JsonValue jsonValue) {
		// A request without a type is treated as video.
		String advType = GetJsonVal(jsonValue.asObject(), "type", "video");
		// gameNative使用游戏广告渠道列表, 下标与其他类型一样按类型保存
		if(advType.equals("gameNative")){
			// gameNative skips the cop lookup and isUlAdv, using the initial video order and its
			// own saved cursor.
			advList = gameadvList;
			newType = advType;
			advIndex = (int) advIndexList.get(newType);
		}else{
			// Sets newType, advIndex and advList for this type as side effects; its return value
			// is not used.
			getShowCopList(advType);
		}
		// advIndex and advList now hold this type's saved position and channel list.
		if(advIndex >= advList.length) {
			// An exhausted list reports failure: showAdvFail sees advIndex ≥ length with a
			// matching newType, sends code 0 and resets the cursor.
			showAdvFail(jsonValue);		
		} else {
			String advFuncName = (String)advTypeMap.get(advType);
			// Order matters here. advIndex has just been set for this type above, and the
			// post-increment moves past the chosen channel. updateAdvTypeIndex below stores the
			// advanced value so a failure callback resumes at the next channel.
			String key = advList[advIndex++];
			String advClassName = "com.mirolia.adv." + key;
			// The key is the short channel name; advInitList holds "1" only for channels named in
			// an earlier broadcast.
			String advInitState = (String)advInitList.get(key);
			updateAdvTypeIndex(newType);
			// An uninitialised channel counts as a failure and moves on to the next one, except
			// for urladv, which is called without that check.
			if(!(advInitState != null && advInitState.equals("1")) && !advType.equals("urladv")){
				Log.d(TAG, "存在广告没初始化，但是调用了广告 adv className is : " + key);
				showAdvFail(jsonValue);
			} else if(CheckClassInvalid.checkMethod(advClassName, advFuncName, new Class[] {JsonValue.class})) {
				Log.d(TAG, "存在广告渠道可播放 adv className is : " + advClassName + " advfuncName: " + advFuncName);
				// pusMsgToAdvChannel returns nothing and only logs exceptions, so a channel that
				// throws here does not start failover by itself.
				pusMsgToAdvChannel(advClassName, advFuncName, new Class[] {JsonValue.class}, new Object[]{jsonValue});
			} else {
				// advIndex - 1 is the channel just tried, because of the post-increment above.
				Log.e(TAG, "广告("+ advList[advIndex -1] +")不存在,请检查是否配置错误");
				showAdvFail(jsonValue);
			}
		}
	}

	/*
	 * 拿到广告渠道的顺序列表
	 * type 广告的类型
	 */
	public static String getShowCopList(String type){
		// newType is set first; the cursor load and the list selection below both key on it.
		newType = type; 
		String interstitial = "";
		String video ="";
		String banner ="";
		String urladv = "";
		try{
			// advIndex is one static cursor shared by all ad types; this loads the saved position
			// for the requested type, which getAdvList seeds for every type.
			advIndex = (int) advIndexList.get(newType);
			JsonObject jsonObj = sConfigJsonObject;
			// 取得是sdkconfig中的字段
			interstitial = GetJsonVal(jsonObj, "advshowinterlist", "");
			video = GetJsonVal(jsonObj, "advshowvideolist", "");
			banner = GetJsonVal(jsonObj, "advshowbannerlist", "");
			urladv = GetJsonVal(jsonObj, "advshowurllist", "");
			// Parsing happens before the "{}" check; a parse error jumps to the empty catch after
			// advIndex is loaded, leaving advList unchanged.
			JsonObject jsonCop = JsonObject.readFrom(CommonTool.configInfo);
			// With a non-empty cop, all four values are replaced, and keys missing from cop become
			// "", which triggers the fallback below.
			if(!"{}".equals(CommonTool.configInfo)){
				// 优先取得cop下配置的字段
				interstitial = GetJsonVal(jsonCop, "advShowInterList", "");
				video = GetJsonVal(jsonCop, "advShowVideoList", "");
				banner = GetJsonVal(jsonCop, "advShowBannerList", "");
				urladv = GetJsonVal(jsonCop, "advshowUrllist", "");
			}
			// 将读取到的字段放入map统一管理
			Map advTypeList = new HashMap();
			advTypeList.put("video", video);
			advTypeList.put("banner", banner);
			advTypeList.put("interstitial", interstitial);
			advTypeList.put("urladv", urladv);

			// Types outside these four, such as native or gift, always get null here.
			String showAdvList = (String) advTypeList.get(newType);
			// An empty or absent list for this type gives the type's list from getAdvList, as in
			// insertAdvChannel, not the previous type's channel order.
			if( !"".equals(showAdvList) && (showAdvList != null)){
				// For example, "B_A" gives ["B","A"], so channel B is tried first.
				advList = showAdvList.split("_");
			}else{
				advList = GetJsonVal(shareInstance().advListMap, newType, shareInstance().advShowList).split("_");
			}

			//修改闪款渠道
			isUlAdv(jsonCop);
		}catch(Exception e){}
		// Callers rely on the static fields set above, not on this value.
		return "";
	}
	
	/**isUlAdv
	 * 按cop中isUlAdvProbability的概率把广告列表切换为CommonUlAdv
	 * 
	 * @param jsonObj  cop配置
	 * 
	 * */
	private static void isUlAdv(JsonObject jsonObj){
		// The value is a percentage: nextInt(100) gives 0 to 99, so p = 30 switches for random
		// values 0 to 29, which is 30 of 100 draws; 0 never switches and 100 or more always does.
		if(jsonObj != null){
			String isUlAdvProbability = GetJsonVal(jsonObj, "isUlAdvProbability", "0");
			// A non-numeric value throws here, and the exception ends in getShowCopList's empty
			// catch.
			int isUlAdvProbabilityInt = Integer.parseInt(isUlAdvProbability);
			int random = new Random().nextInt(100);
			// The switch leaves a one-channel list, so a failure of CommonUlAdv exhausts it at
			// once.
			if((isUlAdvProbabilityInt - random) > 0){
				advList = new String[]{"CommonUlAdv"};
			}
		}
	}
	
	/*
	 * 展示广告成功
	 */
	public static void showAdvSuccess(JsonValue jsonValue){
		try{
			// Result codes sent with Lua_Cmd_AdvShowResult in this class are 0 fail, 1 success, 2
			// cancel, 4 shown, 5 click, 6 close and 7 ready.
			String advType =GetJsonVal(jsonValue.asObject(), "type", "vido");
			String userData = GetJsonVal(jsonValue.asObject(), "userData", "");
			int rewardsId = GetJsonValInt(jsonValue.asObject(), "rewardsId", 0);
			JsonObject jsonParms = new JsonObject();
			jsonParms.add("code", 1);
			jsonParms.add("userData", userData);
			jsonParms.add("rewardsId", rewardsId);
			jsonParms.add("type",advType);
			jsonParms.add("message", "show adv success!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, jsonParms);
			// Resetting and saving the cursor makes the next request of this type start from the
			// first channel; it also changes the shared advIndex.
			advIndex = 0;
			updateAdvTypeIndex(advType);
		}catch(Exception e){
			Log.e(TAG,"BaseAdv show adv success catch err!");
		}
	}

    /**
	 * 获取广告拉取的数据
	 */
	public static void getGameAdvInfoResult(JsonValue jsonValue ,int code){
		try{
			// Unlike the other result methods, this one passes the caller's code through and uses
			// Lua_Cmd_AdvGetResult.
			String advType =GetJsonVal(jsonValue.asObject(), "type", "vido");
			String userData = GetJsonVal(jsonValue.asObject(), "userData", "");
			int rewardsId = GetJsonValInt(jsonValue.asObject(), "rewardsId", 0);
			JsonObject jsonParms = new JsonObject();
			jsonParms.add("code", code);
			jsonParms.add("type",advType);
			jsonParms.add("userData", userData);
			jsonParms.add("rewardsId", rewardsId);
			jsonParms.add("message", " adv Result!");
			// nativeData is forwarded as a string, "{}" when absent; set is used so an existing
			// key would be replaced.
			jsonParms.set("nativeData",GetJsonVal(jsonValue.asObject(), "nativeData", "{}"));
			JsonRpcCall(Lua_Cmd_AdvGetResult, jsonParms);
		}catch(Exception e){
			Log.e(TAG,"BaseAdv show adv success catch err!");
		}
	}

	/*
	 * 广告关闭
	 */
	public static void showAdvAdClose(JsonValue jsonValue){
		try{
			String advType =GetJsonVal(jsonValue.asObject(), "type", "vido");
			String userData = GetJsonVal(jsonValue.asObject(), "userData", "");
			int rewardsId = GetJsonValInt(jsonValue.asObject(), "rewardsId", 0);
			JsonObject jsonParms = new JsonObject();
			// Close, click, ready and shown results leave the cursor alone; only success, fail and
			// cancel reset it.
			jsonParms.add("code", 6);
			jsonParms.add("userData", userData);
			jsonParms.add("rewardsId", rewardsId);
			jsonParms.add("type",advType);
			jsonParms.add("message", "show adv close!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, jsonParms);
		}catch(Exception e){
			Log.e(TAG,"BaseAdv show adv success catch err!");
		}
	}

	/*
	 * 广告点击
	 */
	public static void showAdvAdClick(JsonValue jsonValue){
		try{
			String advType =GetJsonVal(jsonValue.asObject(), "type", "vido");
			String userData = GetJsonVal(jsonValue.asObject(), "userData", "");
			int rewardsId = GetJsonValInt(jsonValue.asObject(), "rewardsId", 0);
			JsonObject jsonParms = new JsonObject();
			jsonParms.add("code", 5);
			jsonParms.add("userData", userData);
			jsonParms.add("rewardsId", rewardsId);
			jsonParms.add("type",advType);
			jsonParms.add("message", "show adv click!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, jsonParms);
		}catch(Exception e){
			Log.e(TAG,"BaseAdv show adv success catch err!");
		}
	}
	
	/*
	 * 广告载入完成
	 */
	public static void showAdvAdReady(JsonValue jsonValue){
		try{
			String advType =GetJsonVal(jsonValue.asObject(), "type", "vido");
			String userData = GetJsonVal(jsonValue.asObject(), "userData", "");
			int rewardsId = GetJsonValInt(jsonValue.asObject(), "rewardsId", 0);
			JsonObject jsonParms = new JsonObject();
			jsonParms.add("code", 7);
			jsonParms.add("userData", userData);
			jsonParms.add("rewardsId", rewardsId);
			jsonParms.add("type",advType);
			jsonParms.add("message", "show adv AdReady!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, jsonParms);
		}catch(Exception e){
			Log.e(TAG,"BaseAdv show adv success catch err!");
		}
	}


	/*
	 * 广告展示
	 */
	public static void showAdvAdShow(JsonValue jsonValue){
		try{
			String advType =GetJsonVal(jsonValue.asObject(), "type", "vido");
			String userData = GetJsonVal(jsonValue.asObject(), "userData", "");
			int rewardsId = GetJsonValInt(jsonValue.asObject(), "rewardsId", 0);
			JsonObject jsonParms = new JsonObject();
			jsonParms.add("code", 4);
			jsonParms.add("userData", userData);
			jsonParms.add("rewardsId", rewardsId);
			jsonParms.add("type",advType);
			jsonParms.add("message", "show adv AdShow!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, jsonParms);
		}catch(Exception e){
			Log.e(TAG,"BaseAdv show adv success catch err!");
		}
	}

	/**
	 * showAdvFailLite
	 * 直接回调失败，不走循环切换
	 */
	public static void showAdvFailLite(JsonValue jsonValue) {
		try{
			String advType =GetJsonVal(jsonValue.asObject(), "type", "vido");
			// Depends on insertAdvChannel having cached an object for this type, since userData
			// and rewardsId come from it.
			CommonBaseAdv advObj = (CommonBaseAdv)shareInstance().advObjList.get(advType);
			// Ends the chain at once: the cursor is reset and code 0 is reported without trying
			// other channels.
			advIndex = 0;
			updateAdvTypeIndex(advType);
			JsonObject jsonParms = new JsonObject();
			jsonParms.add("code", 0);
			jsonParms.add("userData", advObj.advUserData);
			jsonParms.add("rewardsId", advObj.advRewardId);
			jsonParms.add("type", advType);
			jsonParms.add("message", "show adv fail!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, jsonParms);
		}catch(Exception e){
			Log.e(TAG,"BaseAdv show adv lite fail catch err!");
			e.printStackTrace();
		}
	}

	/**
	 * showAdvFail
	 * @param jsonValue  type: type,  	广告类型
	 * 					 userData：userData,  	用户拓展数据
	 *					 rewarsId: rewardsId  	奖励的ID
	 * 广告显示失败
	 */
	public static void showAdvFail(JsonValue jsonValue) {
		try{
			// The object from the cache supplies the reported userData and rewardsId and runs the
			// retry.
			String advType =GetJsonVal(jsonValue.asObject(), "type", "vido");
			CommonBaseAdv advObj = (CommonBaseAdv)shareInstance().advObjList.get(advType);
			// advIndex and advList are this type's only while it is the request in flight (newType)
			if(advIndex >= advList.length && advType.equals(newType)) {
				// 前端播放广告全部失败
				Log.e(TAG, "广告("+ advList[advIndex - 1] +")播放失败，无后续广告可播放！");
				advIndex = 0;
				updateAdvTypeIndex(advType);
				if(advType.equals("splash")) {
					// A splash request that exhausts its list also removes the splash screen.
					UlSplashActivity.removeUlSplash();
				}
				JsonObject jsonParms = new JsonObject();
				jsonParms.add("code", 0);
				// The values stored by insertAdvChannel are reported, not those in the incoming
				// JSON.
				jsonParms.add("userData", advObj.advUserData);
				jsonParms.add("rewardsId", advObj.advRewardId);
				jsonParms.add("type",advType);
				jsonParms.add("message", "show adv fail!");
				JsonRpcCall(Lua_Cmd_AdvShowResult, jsonParms);
				Log.e(TAG,"广告展示失败啦" + jsonParms.toString());
			} else if(advType.equals("splash") && !"".equals(advSplashShowClassName)) {
				// 启动时的开屏广告失败: 尝试下一个开屏广告渠道, 全部失败时关闭开屏
				shareInstance().showNextSplashAdv();
			} else {
				Log.e(TAG, "广告("+ advType +")播放失败，准备下一条广告");
				// Retries through the cached per-type object; showAdv reloads this type's position
				// and picks its next channel. The chain ends once the list is exhausted, and code 0
				// is reported once.
				advObj.showAdv(jsonValue);
			}
		}catch(Exception e){
			Log.e(TAG,"BaseAdv show adv fail catch err!");
			e.printStackTrace();
		}
	}

	/*
	 * 用户拒绝
	 */
	public static void showAdvCancle(JsonValue jsonValue) {
		try{
			String advType =GetJsonVal(jsonValue.asObject(), "type", "vido");
			// Cancelling resets this type's cursor like success does, then reports code 2.
			CommonBaseAdv advObj = (CommonBaseAdv)shareInstance().advObjList.get(advType);
			advIndex = 0;
			updateAdvTypeIndex(advType);
			JsonObject jsonParms = new JsonObject();
			jsonParms.add("code", 2);
			jsonParms.add("userData", advObj.advUserData);
			jsonParms.add("rewardsId", advObj.advRewardId);
			jsonParms.add("type",advType);
			jsonParms.add("message", "user cancle show adv!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, jsonParms);
			Log.d(TAG,"用户取消展示广告" + jsonParms.toString());
		}catch(Exception e){
			Log.e(TAG,"BaseAdv cancle adv catch err!");
		}
	}

	/*
	 * onStart
	 */
	public static void onStart() {
		try {
			// Each lifecycle broadcast reaches the current static advList and also marks those
			// channels as initialised through pusMsgToAdvChannel.
			pusMsgToAdvChannel(advList, "advOnStart", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onStart catch err!");
		}
	}

	/*
	 * onDestroy
	 */
	public static void onDestroy() {
		try {
			pusMsgToAdvChannel(advList, "advOnDestroy", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onDestroy catch err!");
		}
	}

	/*
	 * onRestart
	 */
	public static void onRestart() {
		try {
			pusMsgToAdvChannel(advList, "advOnRestart", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onRestart catch err!");
		}
	}

	/*
	 * onStop
	 */
	public static void onStop() {
		try {
			pusMsgToAdvChannel(advList, "advOnStop", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onStop catch err!");
		}
	}

	/*
	 * onResume
	 */
	public static void onResume() {
		try {
			pusMsgToAdvChannel(advList, "advOnResume", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onResume catch err!");
		}
	}

	/*
	 * onPause
	 */
	public static void onPause() {
		try {
			pusMsgToAdvChannel(advList, "advOnPause", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onPause catch err!");
		}
	}

	/*
	 * onBackPressed
	 */
	public static void onBackPressed() {
		try {
			pusMsgToAdvChannel(advList, "advOnBackPressed", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onBackPressed catch err!");
		}
	}

	/*
	 * 广告渠道之间同步被动调用
	 * advList是广告渠道列表 然后调用里面的指定方法，并标记为已初始化
	 */
	public static void pusMsgToAdvChannel(String[] advList, String methodName, Class[] paramType, Object[] paramValue) {
		String className;
		// Each named channel gets class name "com.mirolia.adv." plus the entry and receives the
		// call in list order.
		for(int i = 0; i < advList.length; i++) {
			className = "com.mirolia.adv." + advList[i];
			// Marked before the method check, so a channel counts as initialised even if it lacks
			// the method or its call throws.
			advInitList.put(advList[i], "1");
			if(CheckClassInvalid.checkMethod(className, methodName, paramType)){
				Log.d(TAG, "pusMsgToAdvChannel  start! adv Channel Name is: " + advList[i] + "  methodName: " + methodName);
				try {
					// Each dispatch builds a fresh instance through the public no-argument
					// constructor, so the instance that received advInit is not the one used
					// later.
					Object advClassObj = Class.forName(className).getConstructor().newInstance();
					RefInvoke.invokeMethod(className, methodName, advClassObj, paramType, paramValue);
				} catch(Exception e) {
					Log.e(TAG, "pusMsgToAdvChannel  catch err!adv Channel Name is: " + advList[i] + " methodName" + methodName);
				}
			}
		}
	}
	
	/*
	 * 广告渠道之间同步被动调用
	 */
	public static void pusMsgToAdvChannel(String className, String methodName, Class[] paramType, Object[] paramValue) {
			// Unlike the list overload, this one neither checks the method first nor marks
			// anything as initialised; a missing class or method is only logged.
			Log.d(TAG, "pusMsgToAdvChannel  start!className is: " + className + " methodName" + methodName);
			try {
				Object advClassObj = Class.forName(className).getConstructor().newInstance();
				RefInvoke.invokeMethod(className, methodName, advClassObj, paramType, paramValue);
			} catch(Exception e) {
				Log.e(TAG, "pusMsgToAdvChannel  catch err!className is: " + className + " methodName" + methodName);
			}
	}
	
	/*
	 * onStart [splash]
	 */
	public static void onBaseAdvSplashStart() {
		try {
			// Forwards to the splash channel now being tried; after clearSplashAdvState the name
			// is empty, and the lookup fails and is only logged.
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashStart", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onBaseAdvSplashStart catch err!");
		}
	}

	/*
	 * onDestroy
	 */
	public static void onBaseAdvSplashDestroy() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashDestroy", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onBaseAdvSplashDestroy catch err!");
		}
	}

	/*
	 * onRestart
	 */
	public static void onBaseAdvSplashRestart() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashRestart", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onBaseAdvSplashRestart catch err!");
		}
	}

	/*
	 * onStop
	 */
	public static void onBaseAdvSplashStop() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashStop", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onBaseAdvSplashStop catch err!");
		}
	}

	/*
	 * onResume
	 */
	public static void onBaseAdvSplashResume() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashResume", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onBaseAdvSplashResume catch err!");
		}
	}

	/*
	 * onPause
	 */
	public static void onBaseAdvSplashPause() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashPause", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onBaseAdvSplashPause catch err!");
		}
	}

	/*
	 * onBackPressed
	 */
	public static void onBaseAdvSplashBackPressed() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashBackPressed", new Class[]{}, new Object[]{});
		} catch(Exception e) {
			Log.e(TAG, "onBaseAdvSplashBackPressed catch err!");
		}
		
	}
}
