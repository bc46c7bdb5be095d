package com.mirarix;

public final class R {
  private R() {}
  public static final class drawable {
    private drawable() {}

    public static int node_modules_reactnavigation_drawer_lib_module_views_assets_toggledrawericon=0x7f0800f1;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon=0x7f0800f2;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask=0x7f0800f3;
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon=0x7f0800f4;
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon=0x7f0800f5;
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon=0x7f0800f6;
    public static int rn_edit_text_material=0x7f080108;
    public static int src_assets_common_arrow_dwon=0x7f08010a;
    public static int src_assets_common_arrow_right=0x7f08010b;
    public static int src_assets_common_back_light=0x7f08010c;
    public static int src_assets_common_background=0x7f08010d;
    public static int src_assets_common_empty=0x7f08010e;
    public static int src_assets_common_icon216=0x7f08010f;
    public static int src_assets_component_album=0x7f080110;
    public static int src_assets_component_camera=0x7f080111;
    public static int src_assets_component_input_bottom_keybord=0x7f080112;
    public static int src_assets_component_input_input_panel_attach=0x7f080113;
    public static int src_assets_component_input_voice=0x7f080114;
    public static int src_assets_home_gerenzhongxin=0x7f080115;
    public static int src_assets_login_selected=0x7f080116;
    public static int src_assets_login_unselect=0x7f080117;
    public static int src_assets_popup_close_round=0x7f080118;
    public static int src_assets_popup_pyq=0x7f080119;
    public static int src_assets_popup_weixin=0x7f08011a;
    public static int src_assets_profile_comment=0x7f08011b;
    public static int src_assets_profile_feedback=0x7f08011c;
    public static int src_assets_profile_official_website=0x7f08011d;
    public static int src_assets_profile_online=0x7f08011e;
    public static int src_assets_profile_profile_bg=0x7f08011f;
    public static int src_assets_profile_profile_logout=0x7f080120;
    public static int src_assets_profile_shoucang=0x7f080121;
    public static int src_assets_profile_tongzhi=0x7f080122;
  }
  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port=0x7f0a0046;
  }
  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0e0000;
    public static int ic_launcher_foreground=0x7f0e0001;
    public static int ic_launcher_round=0x7f0e0002;
  }
  public static final class raw {
    private raw() {}

    public static int keep=0x7f100000;

    public static int node_modules_reactnativevectoricons_materialdesignicons_fonts_materialdesignicons=0x7f100001;
  }
  public static final class string {
    private string() {}

    public static int app_name=0x7f11001d;
    public static int react_native_dev_server_ip=0x7f1100f4;
  }
  public static final class style {
    private style() {}

    public static int AppTheme=0x7f12000d;
  }
}
