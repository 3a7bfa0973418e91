/*
 * Connects the Unity game to the native Android side by passing JSON strings. Unity calls
 * SDK_SendJson with a command object whose "Name" field selects a method on the stored
 * MainActivity. It calls SDK_GetJson to read a single value back as a string. Native code pushes
 * data to Unity through SDK_ReceiveJson. Both SDK_SendJson and SDK_GetJson use the static context,
 * so InitUtils must run before either.
 */
package com.tallerel.aar;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;

public class SDKUtils {

    /**
     * Shared by every static method here; it stays null until InitUtils stores the activity.
     */
    static MainActivity context;

    public static void InitUtils(MainActivity context){
        SDKUtils.context = context;
    }

    /**
     * Builds a flat JSON object from "key=value" strings, with every value stored as a string.
     * Null, empty or malformed entries are skipped. For example, "Price=6" becomes Price:"6",
     * while "a=b=c" splits into three parts and "a=" splits into one part (split drops trailing
     * empties), so both are dropped. A repeated key keeps its last value.
     */
    public static JSONObject CompressJson(String... inputs){
        JSONObject json = new JSONObject();
        for (int i = 0; i < inputs.length; i++) {
            String curr = inputs[i];
            if(curr == null || curr.length() == 0){
                continue;
            }
            String[] args = curr.split("=");
            if(args.length != 2){
                continue;
            }
            json.put(args[0], args[1]);
        }
        return json;
    }

//-------------------------原生侧调用Unity侧的方法------------------------------
    public static void SDK_ReceiveJson(String json){
        // Targets the Unity GameObject "Manager" and calls its "OnReceiveSDK" method with the raw
        // string.
        UnityPlayer.UnitySendMessage("Manager","OnReceiveSDK",json);
    }
//-------------------------原生侧调用Unity侧的方法------------------------------
//-------------------------Unity侧调用原生侧的方法------------------------------
    public static void SDK_SendJson(String json){
        JSONObject data = JSONObject.parseObject(json);
        // A null parse result, such as from null input, ends the call with no action.
        if(data == null){
            return;
        }
        String sname = data.getString("Name");
        // Names that match no branch below are ignored.
        if(sname.equals("OnLogin")) {
            context.OnLogin();
        } else if(sname.equals("OnLogout")) {
            context.OnLogout();
        } else if(sname.equals("OnDeleteAccount")) {
            context.OnDeleteAccount();
        } else if(sname.equals("OnEnterGame")) {
            String RoleId = data.getString("RoleId");
            String RoleName = data.getString("RoleName");
            String Level = data.getString("RoleLevel");
            String ServerId = data.getString("ServerId");
            String ServerName = data.getString("ServerName");
            String Power = data.getString("RolePower");
            context.OnEnterGame(RoleId, RoleName, Level, ServerId, ServerName, Power);
        } else if(sname.equals("OnRoleInfoChange")) {
            String RoleId = data.getString("RoleId");
            String RoleName = data.getString("RoleName");
            String Level = data.getString("RoleLevel");
            String ServerId = data.getString("ServerId");
            String ServerName = data.getString("ServerName");
            String Power = data.getString("RolePower");
            context.OnRoleInfoChange(RoleId, RoleName, Level, ServerId, ServerName, Power);
        } else if(sname.equals("OnExitGame")) {
            String RoleId = data.getString("RoleId");
            String RoleName = data.getString("RoleName");
            String Level = data.getString("RoleLevel");
            String ServerId = data.getString("ServerId");
            String ServerName = data.getString("ServerName");
            context.OnExitGame(RoleId, RoleName, Level, ServerId, ServerName);
        } else if(sname.equals("OnPay")) {
            String orderId = data.getString("Orderid");
            // Price must be an integer string for parseInt. For example, "6" passes, while "6.00"
            // or a missing field throws.
            int Price = Integer.parseInt(data.getString("Price"));
            String Ext = data.getString("Ext");
            String RoleId = data.getString("RoleId");
            String RoleName = data.getString("RoleName");
            String Level = data.getString("RoleLevel");
            String ServerId = data.getString("ServerId");
            String ServerName = data.getString("ServerName");
            String ProductId = data.getString("ProductId");
            String ProductName = data.getString("ProductName");
            // The argument order here places server fields before role fields, unlike the
            // role-event calls above.
            context.OnPay(orderId, Price, ServerId, ServerName, RoleId, RoleName, Level, Ext, ProductId, ProductName);
        } else if(sname.equals("OnCreateRole")) {
            String RoleId = data.getString("RoleId");
            String RoleName = data.getString("RoleName");
            String Level = data.getString("RoleLevel");
            String ServerId = data.getString("ServerId");
            String ServerName = data.getString("ServerName");
            String Power = data.getString("RolePower");
            context.OnCreateRole(RoleId, RoleName, Level, ServerId, ServerName, Power);
        } else if(sname.equals("OnAgreePrivacy")) {
            context.OnAgreePrivacy();
        } else if(sname.equals("OnShowRewardAd")) {
            // Position is parsed the same way as Price, so it must be an integer string.
            int Position = Integer.parseInt(data.getString("Position"));
            context.OnShowRewardAd(Position);
        } else if(sname.equals("OnGetDeleteAccountSupport")) {
            context.OnDeleteAccountSupport();
        }
    }

    public static final int appId = 0;
    public static final String appKey = "YOUR_APP_KEY";
    /**
     * Answers a query from Unity, converting non-string results with String.valueOf. An
     * unrecognised name returns the empty string.
     */
    public static String SDK_GetJson(String sname){
        String result = "";
        switch (sname) {
            case "OnGetAppId":
                result = String.valueOf(context.OnGetAppId());
                break;
            case "OnGetAppKey":
                result = context.OnGetAppKey();
                break;
            case "OnGetDeleteAccountSupport":
                result = String.valueOf(context.OnGetDeleteAccountSupport());
                break;
            case "OnGetSwitchAccountSupport":
                result = String.valueOf(context.OnGetSwitchAccountSupport());
                break;
            case "OnGetAgreePrivacy":
                result = String.valueOf(context.OnGetAgreePrivacy());
                break;
        }
        return result;
    };
//-------------------------Unity侧调用原生侧的方法------------------------------
}
