package com.welvovex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        /** <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
            "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
            "<code>#<i>aarrggbb</i></code>".
<p>This may also be a reference to a resource (in the form
            "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
            theme attribute (in the form
            "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
            containing a value of this type.
         */
        public static final int backgroundColor=0x7f010000;
        /** <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
            "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
            "<code>#<i>aarrggbb</i></code>".
<p>This may also be a reference to a resource (in the form
            "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
            theme attribute (in the form
            "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
            containing a value of this type.
         */
        public static final int primaryTextColor=0x7f010001;
        /** <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
            "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
            "<code>#<i>aarrggbb</i></code>".
<p>This may also be a reference to a resource (in the form
            "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
            theme attribute (in the form
            "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
            containing a value of this type.
         */
        public static final int secondaryTextColor=0x7f010002;
        /** <p>May be a string value, using "<code>\\;</code>" to escape characters such as '<code>\\n</code>' or '<code>\\uxxxx</code>' for a unicode character; or a string value, such as "<code>"Google Maps"</code>".

<p>This may also be a reference to a resource (in the form
            "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
            theme attribute (in the form
            "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
            containing a value of this type.
         */
        public static final int keywords=0x7f010003;
        /** <p>May be an integer value, such as "<code>100</code>".

<p>This may also be a reference to a resource (in the form
            "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
            theme attribute (in the form
            "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
            containing a value of this type.
         */
        public static final int refreshInterval=0x7f010004;
    };
    public static final class drawable {
        public static final int bear=0x7f020000;
        public static final int beardeath=0x7f020001;
        public static final int button_back=0x7f020002;
        public static final int button_play=0x7f020003;
        public static final int dog=0x7f020004;
        public static final int drag_indicator=0x7f020005;
        public static final int evaczone=0x7f020006;
        public static final int farmer=0x7f020007;
        public static final int farmerhead=0x7f020008;
        public static final int finalround_congratulation=0x7f020009;
        public static final int gameover=0x7f02000a;
        public static final int gameover_summary=0x7f02000b;
        public static final int goatsickcloud=0x7f02000c;
        public static final int grass_patch_03=0x7f02000d;
        public static final int icon=0x7f02000e;
        public static final int icon_dollar=0x7f02000f;
        public static final int icon_eating=0x7f020010;
        public static final int icon_sheepcount=0x7f020011;
        public static final int icon_sick=0x7f020012;
        public static final int indicator_bear=0x7f020013;
        public static final int indicator_evaczone=0x7f020014;
        public static final int indicator_goat=0x7f020015;
        public static final int indicator_grass=0x7f020016;
        public static final int indicator_sheep=0x7f020017;
        public static final int indicator_wolf=0x7f020018;
        public static final int level_slot=0x7f020019;
        public static final int loading_screen=0x7f02001a;
        public static final int logo=0x7f02001b;
        public static final int modeselect_bonus=0x7f02001c;
        public static final int modeselect_comingsoon=0x7f02001d;
        public static final int modeselect_normal=0x7f02001e;
        public static final int number=0x7f02001f;
        public static final int roundcompleted=0x7f020020;
        public static final int roundcompleted_summary=0x7f020021;
        public static final int roundcompleted_upgrad=0x7f020022;
        public static final int screenbar_lower=0x7f020023;
        public static final int sheep=0x7f020024;
        public static final int sheep_puff=0x7f020025;
        public static final int sheepshadow=0x7f020026;
        public static final int sickgoat=0x7f020027;
        public static final int sickgoat_death=0x7f020028;
        public static final int signpost=0x7f020029;
        public static final int speech_bubble=0x7f02002a;
        public static final int star0=0x7f02002b;
        public static final int star1=0x7f02002c;
        public static final int star2=0x7f02002d;
        public static final int star3=0x7f02002e;
        public static final int star4=0x7f02002f;
        public static final int star5=0x7f020030;
        public static final int tile=0x7f020031;
        public static final int time_bonus_sign=0x7f020032;
        public static final int timer=0x7f020033;
        public static final int timer_container=0x7f020034;
        public static final int timer_in=0x7f020035;
        public static final int timer_red=0x7f020036;
        public static final int title_panel=0x7f020037;
        public static final int title_screen=0x7f020038;
        public static final int tutorial_button_next=0x7f020039;
        public static final int tutorial_button_prev=0x7f02003a;
        public static final int ui_menu=0x7f02003b;
        public static final int upgradeicon=0x7f02003c;
        public static final int wolf=0x7f02003d;
        public static final int wolf_die=0x7f02003e;
        public static final int wolf_red=0x7f02003f;
        public static final int wolfred_die=0x7f020040;
        public static final int wolfsheepskin=0x7f020041;
    };
    public static final class id {
        public static final int Button01=0x7f070005;
        public static final int Button04=0x7f070006;
        public static final int Button05=0x7f070007;
        public static final int LinearLayout01=0x7f070004;
        public static final int ad=0x7f070008;
        public static final int adview=0x7f070001;
        public static final int adviewparent=0x7f070000;
        public static final int amount=0x7f070025;
        public static final int but_close=0x7f070002;
        public static final int but_up_close=0x7f070026;
        public static final int but_up_dog=0x7f070021;
        public static final int but_up_farmer=0x7f070023;
        public static final int highScore01=0x7f070015;
        public static final int highScore02=0x7f070017;
        public static final int highScore03=0x7f070019;
        public static final int levelContainer=0x7f07000c;
        public static final int main=0x7f070003;
        public static final int modeDescription=0x7f07000e;
        public static final int modePicture=0x7f07000d;
        public static final int naviContrainer=0x7f07000a;
        public static final int nextMode=0x7f07000b;
        public static final int nextTutorial=0x7f07001a;
        public static final int prevMode=0x7f070009;
        public static final int prevTutorial=0x7f07001c;
        public static final int price_dog=0x7f07001f;
        public static final int price_farmer=0x7f070022;
        public static final int quit=0x7f070028;
        public static final int quit_no=0x7f07002b;
        public static final int quit_yes=0x7f07002a;
        public static final int resume=0x7f070029;
        public static final int roundButton01=0x7f070014;
        public static final int roundButton02=0x7f070016;
        public static final int roundButton03=0x7f070018;
        public static final int roundNaviContrainer=0x7f070013;
        public static final int roundSelect=0x7f070012;
        public static final int selectMode=0x7f07000f;
        public static final int sound=0x7f070010;
        public static final int tutorialInstruction=0x7f07001e;
        public static final int tutorialPicture=0x7f07001d;
        public static final int tutorialTitle=0x7f07001b;
        public static final int up_state_dog=0x7f070020;
        public static final int up_state_farmer=0x7f070024;
        public static final int vibration=0x7f070011;
        public static final int vibrator=0x7f070027;
    };
    public static final class layout {
        public static final int ad=0x7f030000;
        public static final int ending=0x7f030001;
        public static final int loading=0x7f030002;
        public static final int main=0x7f030003;
        public static final int modeselect=0x7f030004;
        public static final int option=0x7f030005;
        public static final int roundselect=0x7f030006;
        public static final int tutorial=0x7f030007;
        public static final int upgrade=0x7f030008;
    };
    public static final class menu {
        public static final int achievement_menu=0x7f060000;
        public static final int menu=0x7f060001;
    };
    public static final class raw {
        public static final int burp=0x7f040000;
        public static final int butcher_wack=0x7f040001;
        public static final int button_negative=0x7f040002;
        public static final int button_positive=0x7f040003;
        public static final int dog_barking1=0x7f040004;
        public static final int dog_barking2=0x7f040005;
        public static final int dog_barking3=0x7f040006;
        public static final int fail=0x7f040007;
        public static final int farmer_shoot1=0x7f040008;
        public static final int farmer_shoot2=0x7f040009;
        public static final int farmer_shoot3=0x7f04000a;
        public static final int ingame_loop=0x7f04000b;
        public static final int mine_pickup=0x7f04000c;
        public static final int sheep_attacked=0x7f04000d;
        public static final int sheep_eat=0x7f04000e;
        public static final int sheep_idle1=0x7f04000f;
        public static final int sheep_idle2=0x7f040010;
        public static final int sheep_idle3=0x7f040011;
        public static final int sheep_shave=0x7f040012;
        public static final int success=0x7f040013;
        public static final int tech_pickup=0x7f040014;
        public static final int theme_loop=0x7f040015;
        public static final int time_upgrade=0x7f040016;
        public static final int weapon_pickup=0x7f040017;
        public static final int whistle=0x7f040018;
        public static final int wolf_attack=0x7f040019;
        public static final int wolf_die=0x7f04001a;
        public static final int wolf_generated=0x7f04001b;
    };
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int how_to=0x7f050003;
        public static final int load=0x7f050002;
        public static final int option=0x7f050004;
        public static final int quit=0x7f050005;
        public static final int start=0x7f050001;
    };
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView.
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_primaryTextColor
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_secondaryTextColor
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.welvovex.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.welvovex.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link com.welvovex.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.welvovex.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link com.welvovex.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        /** Attributes that can be used with a tutorial.
           @see #tutorial_android_galleryItemBackground
         */
        public static final int[] tutorial = {
            0x0101004c
        };
        /**
          <p>This symbol is the offset where the android:galleryItemBackground
          attribute's value can be found in the {@link #tutorial} array.
          @attr name android:galleryItemBackground
        */
        public static final int tutorial_android_galleryItemBackground = 0;
    };
};
