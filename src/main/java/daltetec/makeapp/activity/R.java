package daltetec.makeapp.activity;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        /**
        * Default number of columns
        */
        public static final int column_count=0x7f010000;
        /**
        * Number of columns to show in portrait
        */
        public static final int column_count_portrait=0x7f010001;
        /**
        * Number of columns to show in landscape
        */
        public static final int column_count_landscape=0x7f010002;
        /**
        * The item margin
        */
        public static final int item_margin=0x7f010003;
        /**
        * The padding on the left
        */
        public static final int grid_paddingLeft=0x7f010004;
        /**
        * The padding on the right
        */
        public static final int grid_paddingRight=0x7f010005;
        /**
        * The padding on the top
        */
        public static final int grid_paddingTop=0x7f010006;
        /**
        * The padding on the bottom
        */
        public static final int grid_paddingBottom=0x7f010007;
    }
    public static final class color {
        public static final int black=0x7f060000;
        public static final int blue=0x7f060004;
        public static final int gray_makeapp=0x7f06000b;
        public static final int green=0x7f060003;
        public static final int grey=0x7f060002;
        public static final int list_item_pressed=0x7f060007;
        public static final int orange=0x7f060001;
        public static final int puple_make_app=0x7f060008;
        public static final int red=0x7f060006;
        public static final int yellow=0x7f060005;
        public static final int yellow_make_app=0x7f060009;
        public static final int yellow_make_app_grid=0x7f06000a;
        public static final int trasparent_puple_make_app=0x7f06000c;
        public static final int white=0x7f06000d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int navigation_drawer_width=0x7f070002;
    }
    public static final class drawable {
        public static final int add_favourite=0x7f020000;
        public static final int down_arrow=0x7f020001;
        public static final int drawer_shadow=0x7f020002;
        public static final int ic_action_overflow=0x7f020003;
        public static final int ic_drawer=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int spash_screen=0x7f020006;
    }
    public static final class id {
        public static final int brandImageGridView=0x7f0a0019;
        public static final int brandsGridView=0x7f0a0000;
        public static final int action_example=0x7f0a0022;
        public static final int action_settings=0x7f0a0021;
        public static final int container=0x7f0a0017;
        public static final int drawer_layout=0x7f0a0016;
        public static final int favourite_list=0x7f0a0002;
        public static final int gridProductsInActivity=0x7f0a0003;
        public static final int history_list=0x7f0a0004;
        public static final int ProductImage=0x7f0a001b;
        public static final int ProductNameText=0x7f0a001c;
        public static final int pager=0x7f0a0001;
        public static final int description_read_all=0x7f0a0012;
        public static final int descriptionCaption=0x7f0a000c;
        public static final int description_container=0x7f0a0010;
        public static final int detailTV=0x7f0a0008;
        public static final int mailTV=0x7f0a0007;
        public static final int categoryCaption=0x7f0a0006;
        public static final int scrollView=0x7f0a0009;
        public static final int panel_content=0x7f0a001a;
        public static final int textProductName=0x7f0a000b;
        public static final int imageProduct=0x7f0a000a;
        public static final int navigation_drawer=0x7f0a0018;
        public static final int textCategory=0x7f0a000d;
        public static final int textDescription=0x7f0a0011;
        public static final int splashImage=0x7f0a0015;
        public static final int product_list=0x7f0a0014;
        public static final int text1=0x7f0a0005;
        public static final int favourite_button=0x7f0a0013;
        public static final int priceCaption = 0x7f0a000e;
        public static final int textPrice = 0x7f0a000f;
        public static final int look_for_update = 0x7f0a0020;
        public static final int product_icon = 0x7f0a001d;
        public static final int product_name = 0x7f0a001e;
        public static final int product_description = 0x7f0a001f;
    }
    public static final class integer {
        public static final int grid_column_count=0x7f080000;
    }
    public static final class layout {
        public static final int activity_brands=0x7f030000;
        public static final int activity_container=0x7f030001;
        public static final int activity_favourites=0x7f030002;
        public static final int activity_grid_product=0x7f030003;
        public static final int activity_history=0x7f030004;
        public static final int activity_info=0x7f030005;
        public static final int activity_product=0x7f030006;
        public static final int activity_product_list=0x7f030007;
        public static final int activity_start=0x7f030008;
        public static final int button_style=0x7f030009;
        public static final int fragment_brands=0x7f03000a;
        public static final int fragment_favourites=0x7f03000b;
        public static final int fragment_grid_product=0x7f03000c;
        public static final int fragment_history=0x7f03000d;
        public static final int fragment_main=0x7f03000e;
        public static final int fragment_navigation_drawer=0x7f03000f;
        public static final int grid_view_item_style=0x7f030010;
        public static final int image_in_brand_grid=0x7f030011;
        public static final int rounded_corner=0x7f030012;
        public static final int view_product_in_grid=0x7f030013;
        public static final int view_product_in_list=0x7f030014;
    }
    public static final class menu {
        public static final int brands=0x7f090000;
        public static final int container=0x7f090001;
        public static final int favourites=0x7f090002;
        public static final int global=0x7f090003;
        public static final int grid_product=0x7f090004;
        public static final int history=0x7f090005;
        public static final int info=0x7f090006;
        public static final int main=0x7f090007;
        public static final int product=0x7f090008;
        public static final int start=0x7f090009;
    }
    public static final class string {
        public static final int action_settings=0x7f040002;
        public static final int mail_info_it = 0x7f040008;
        public static final int app_developer_it = 0x7f040007;
        public static final int app_name=0x7f040000;
        public static final int detailed_info_it = 0x7f040009;
        public static final int favourite = 0x7f04000a;
        public static final int full_description_caption = 0x7f040010;
        public static final int category_caption = 0x7f040011;
        public static final int hello_world=0x7f040001;
        public static final int title_section1=0x7f040013;
        public static final int title_section2=0x7f040014;
        public static final int title_section3=0x7f040015;
        public static final int action_example=0x7f040018;
        public static final int navigation_drawer_close=0x7f040017;
        public static final int navigation_drawer_open=0x7f040016;
        
        public static final int hello_blank_fragment=0x7f04000e;
        public static final int title_activity_container=0x7f04000f;
        public static final int title_activity_grid_product = 0x7f04000d;
        public static final int title_activity_history=0x7f04000c;
        public static final int title_activity_favourites=0x7f04000b;
        public static final int title_activity_product = 0x7f040004;
        public static final int title_activity_brands = 0x7f040003;
        public static final int look_for_update = 0x7f040005;
        public static final int title_activity_info = 0x7f040006;
        public static final int price_caption = 0x7f040012;
        
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
        public static final int Theme_MyAppTheme=0x7f050002;
        public static final int Theme_MyAppTheme_ActionBar=0x7f050003;
        public static final int Theme_MyAppTheme_ActionBar_TitleTextStyle=0x7f050004;
        public static final int OverFlow=0x7f050006;
        public static final int TwoWayView = 0x7f050005;
    }
    public static final class styleable {
        /********************************************************************************
        * Grid View                                                                   *
        *******************************************************************************/
        public static final int[] StaggeredGridView = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        public static final int StaggeredGridView_column_count=0;
        public static final int StaggeredGridView_column_count_landscape=2;
        public static final int StaggeredGridView_column_count_portrait=1;
        public static final int StaggeredGridView_grid_paddingBottom=7;
        public static final int StaggeredGridView_grid_paddingLeft=4;
        public static final int StaggeredGridView_grid_paddingRight=5;
        public static final int StaggeredGridView_grid_paddingTop=6;
        public static final int StaggeredGridView_item_margin=3;
    };
}
