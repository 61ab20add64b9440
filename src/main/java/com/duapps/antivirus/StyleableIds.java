/*
 * Holds, for each view or component name, an int array of attribute ids and int constants that
 * give each attribute's position inside that array, in the shape Android uses for styleable
 * attribute tables. A caller hands one array to a styled-attribute lookup and then reads each
 * value back with the matching index constant, so an array and its constants only work as a pair.
 * Each array is in ascending numeric order, and no id appears in more than one array. There are no
 * methods and no instance state; everything is read through the static fields.
 */
package com.duapps.antivirus;

/**
 * Has only static fields, so it is reached through the class name. The final modifier blocks
 * subclassing, but no private constructor is declared, so an instance can still be created and
 * carries nothing.
 */
public final class StyleableIds {
    /**
     * Six entries, indexed 0 to 5 by the six constants below. Each constant is a position in the
     * array, not a place in the declaration order. So
     * AVLoadingIndicatorView[AVLoadingIndicatorView_indicatorColor] is AVLoadingIndicatorView[5],
     * the last entry, 2130771974.
     */
    public static final int[] AVLoadingIndicatorView = new int[]{2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
    public static final int AVLoadingIndicatorView_indicatorColor = 5;
    public static final int AVLoadingIndicatorView_indicatorName = 4;
    public static final int AVLoadingIndicatorView_maxHeight = 3;
    public static final int AVLoadingIndicatorView_maxWidth = 1;
    public static final int AVLoadingIndicatorView_minHeight = 2;
    public static final int AVLoadingIndicatorView_minWidth = 0;
    /**
     * Ids from 2130771969 up to 2130772296 are handed out in unbroken runs as the arrays are
     * listed, each id going to one array only. For example, AdsAttrs takes the next three ids,
     * 2130771975 to 2130771977, right after AVLoadingIndicatorView ends at 2130771974.
     */
    public static final int[] AdsAttrs = new int[]{2130771975, 2130771976, 2130771977};
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    /**
     * The final modifier fixes only the array reference. Element writes are still possible and
     * would be seen by every reader of the shared static array.
     */
    public static final int[] ArcMotion = new int[]{2130771978, 2130771979, 2130771980};
    public static final int ArcMotion_maximumAngle = 2;
    public static final int ArcMotion_minimumHorizontalAngle = 0;
    public static final int ArcMotion_minimumVerticalAngle = 1;
    /**
     * A single-entry array, so its only index constant is 0 and reads 2130771981.
     */
    public static final int[] BatteryPercentView = new int[]{2130771981};
    public static final int BatteryPercentView_isNormalStyle = 0;
    /**
     * Eleven entries for eleven index constants. CardView_contentPaddingBottom is 10, so it reads
     * the last entry, 2130771992. The padding sides sit at left 7, right 8, top 9, bottom 10,
     * which is not the order they are declared below.
     */
    public static final int[] CardView = new int[]{2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992};
    public static final int CardView_cardBackgroundColor = 0;
    public static final int CardView_cardCornerRadius = 1;
    public static final int CardView_cardElevation = 2;
    public static final int CardView_cardMaxElevation = 3;
    /**
     * Here cardPreventCornerOverlap is 5 and cardUseCompatPadding is 4, the reverse of how they
     * are listed. Always index with the named constant rather than counting declarations.
     */
    public static final int CardView_cardPreventCornerOverlap = 5;
    public static final int CardView_cardUseCompatPadding = 4;
    public static final int CardView_contentPadding = 6;
    public static final int CardView_contentPaddingBottom = 10;
    public static final int CardView_contentPaddingLeft = 7;
    public static final int CardView_contentPaddingRight = 8;
    public static final int CardView_contentPaddingTop = 9;
    public static final int[] ChangeBounds = new int[]{2130771993};
    public static final int ChangeBounds_resizeClip = 0;
    public static final int[] ChangeTransform = new int[]{2130771994, 2130771995};
    /**
     * ChangeTransform_reparent reads slot 1 (2130771995) and reparentWithOverlay reads slot 0
     * (2130771994), again opposite to the listing order.
     */
    public static final int ChangeTransform_reparent = 1;
    public static final int ChangeTransform_reparentWithOverlay = 0;
    public static final int[] CheckBox = new int[]{2130771996, 2130771997};
    public static final int CheckBox_checkbox_checked_color = 1;
    public static final int CheckBox_checkbox_color = 0;
    public static final int[] CheckBoxThreeStates = new int[]{2130771998, 2130771999, 2130772000};
    public static final int CheckBoxThreeStates_halfCheckedDrawble = 0;
    public static final int CheckBoxThreeStates_isSetTouchDelegate = 2;
    public static final int CheckBoxThreeStates_normalCheckedDrawble = 1;
    /**
     * Eight entries, indexed 0 to 7. maxcircle is at 0 and circleProgressWidth at 7, so the
     * gradient start and end colors fall at 5 and 6, between borderPadding and the progress width.
     */
    public static final int[] CircleProgressBar = new int[]{2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008};
    public static final int CircleProgressBar_borderPadding = 4;
    public static final int CircleProgressBar_circleColor = 3;
    public static final int CircleProgressBar_circleProgressWidth = 7;
    public static final int CircleProgressBar_circleWidth = 2;
    public static final int CircleProgressBar_fill = 1;
    public static final int CircleProgressBar_gradientEndColor = 6;
    public static final int CircleProgressBar_gradientStartColor = 5;
    public static final int CircleProgressBar_maxcircle = 0;
    /**
     * Index constants are only meaningful against their own array. CommonTextView_maxLines is 1,
     * but used with DXToggleButton it would read DXToggleButton's textOff slot instead, since no
     * id is shared between arrays.
     */
    public static final int[] CommonTextView = new int[]{2130772009, 2130772010};
    public static final int CommonTextView_fontFamily = 0;
    public static final int CommonTextView_maxLines = 1;
    /**
     * Five font attributes in the order fontType 0, autoResize 1, fontSize1 2, fontSize2 3,
     * isUseFontEver 4. lsFontTextView and both halves of FontTextView repeat this same relative
     * order.
     */
    public static final int[] DAFontTextView = new int[]{2130772011, 2130772012, 2130772013, 2130772014, 2130772015};
    public static final int DAFontTextView_da_autoResize = 1;
    public static final int DAFontTextView_da_fontSize1 = 2;
    public static final int DAFontTextView_da_fontSize2 = 3;
    public static final int DAFontTextView_da_fontType = 0;
    public static final int DAFontTextView_da_isUseFontEver = 4;
    /**
     * Twelve entries, indexed 0 to 11. The header attributes take 0 and 1, the ad-unlock
     * attributes 2 to 7, the ad button 8 and 9, and the common title and content text the last two
     * slots, 10 and 11.
     */
    public static final int[] DS_CommonSingleResultCard = new int[]{2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027};
    public static final int DS_CommonSingleResultCard_ds_adBtnBg = 8;
    public static final int DS_CommonSingleResultCard_ds_adBtnTextColor = 9;
    public static final int DS_CommonSingleResultCard_ds_adunlockBtnBg = 2;
    public static final int DS_CommonSingleResultCard_ds_adunlockBtnTextColor = 3;
    public static final int DS_CommonSingleResultCard_ds_adunlockDesTextColor = 5;
    public static final int DS_CommonSingleResultCard_ds_adunlockSwitchOff = 7;
    public static final int DS_CommonSingleResultCard_ds_adunlockSwitchOn = 6;
    public static final int DS_CommonSingleResultCard_ds_adunlockTitleTextColor = 4;
    public static final int DS_CommonSingleResultCard_ds_commonTextContent = 11;
    public static final int DS_CommonSingleResultCard_ds_commonTextTitle = 10;
    public static final int DS_CommonSingleResultCard_ds_headerBg = 0;
    public static final int DS_CommonSingleResultCard_ds_headerTextColor = 1;
    /**
     * Twelve ripple attributes indexed 0 to 11. They are separate ids from the mtMrl ripple
     * attributes in MaterialTabs, and the positions differ too: mrl_rippleRoundedCorners is 11
     * here but 21 there.
     */
    public static final int[] DXMaterialRippleLayout = new int[]{2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039};
    public static final int DXMaterialRippleLayout_mrl_rippleAlpha = 3;
    public static final int DXMaterialRippleLayout_mrl_rippleBackground = 7;
    public static final int DXMaterialRippleLayout_mrl_rippleColor = 0;
    public static final int DXMaterialRippleLayout_mrl_rippleDelayClick = 8;
    public static final int DXMaterialRippleLayout_mrl_rippleDimension = 1;
    public static final int DXMaterialRippleLayout_mrl_rippleDuration = 4;
    public static final int DXMaterialRippleLayout_mrl_rippleFadeDuration = 5;
    public static final int DXMaterialRippleLayout_mrl_rippleHover = 6;
    public static final int DXMaterialRippleLayout_mrl_rippleInAdapter = 10;
    public static final int DXMaterialRippleLayout_mrl_rippleOverlay = 2;
    public static final int DXMaterialRippleLayout_mrl_ripplePersistent = 9;
    public static final int DXMaterialRippleLayout_mrl_rippleRoundedCorners = 11;
    public static final int[] DXShowGameAppsView = new int[]{2130772040};
    public static final int DXShowGameAppsView_has_long_click = 0;
    public static final int[] DXToggleButton = new int[]{2130772041, 2130772042, 2130772043};
    public static final int DXToggleButton_disabledAlpha = 2;
    public static final int DXToggleButton_textOff = 1;
    public static final int DXToggleButton_textOn = 0;
    public static final int[] DragCurveGridView = new int[]{2130772044};
    public static final int DragCurveGridView_dragview_title = 0;
    public static final int[] DuProgressBar = new int[]{2130772045};
    public static final int DuProgressBar_circleMode = 0;
    /**
     * Five entries. The sizes come first (digital_size 0, unit_size 1), then the right margins (2
     * and 3), with the text color last at 4.
     */
    public static final int[] DxDigitalTimeDisplay = new int[]{2130772046, 2130772047, 2130772048, 2130772049, 2130772050};
    public static final int DxDigitalTimeDisplay_digital_margin_right = 2;
    public static final int DxDigitalTimeDisplay_digital_size = 0;
    public static final int DxDigitalTimeDisplay_digital_time_text_color = 4;
    public static final int DxDigitalTimeDisplay_unit_margin_right = 3;
    public static final int DxDigitalTimeDisplay_unit_size = 1;
    public static final int[] DxEmptyView = new int[]{2130772051, 2130772052};
    public static final int DxEmptyView_image = 0;
    public static final int DxEmptyView_tips = 1;
    public static final int[] DxPageBottomButton = new int[]{2130772053, 2130772054};
    public static final int DxPageBottomButton_showCheckbox = 1;
    public static final int DxPageBottomButton_text = 0;
    /**
     * The only array whose first id, 2130771968, lies below the run the other arrays draw from.
     * Because the array is kept ascending, that id stays at index 0, which is why
     * DxPreference_title is 0. The other seven constants map onto 2130772055 to 2130772061.
     */
    public static final int[] DxPreference = new int[]{2130771968, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061};
    public static final int DxPreference_dp_layout = 1;
    public static final int DxPreference_enabled = 5;
    public static final int DxPreference_name = 2;
    public static final int DxPreference_newTipShow = 7;
    /**
     * Worked example: DxPreference_summary is 4, and counting from 2130772055 at index 1 gives
     * DxPreference[4] = 2130772058.
     */
    public static final int DxPreference_summary = 4;
    public static final int DxPreference_title = 0;
    public static final int DxPreference_type = 6;
    public static final int DxPreference_uitype = 3;
    public static final int[] DxTristateCheckbox = new int[]{2130772062, 2130772063};
    public static final int DxTristateCheckbox_state_all = 0;
    public static final int DxTristateCheckbox_state_apart = 1;
    /**
     * Seven entries. The spacing values take 0 and 1, followed by stretchMode 2, columnWidth 3 and
     * numColumns 4, with the row paddings last at 5 and 6.
     */
    public static final int[] ExpandableGridView = new int[]{2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070};
    public static final int ExpandableGridView_columnWidth = 3;
    public static final int ExpandableGridView_horizontalSpacing = 0;
    public static final int ExpandableGridView_numColumns = 4;
    public static final int ExpandableGridView_rowPaddingLeft = 5;
    public static final int ExpandableGridView_rowPaddingRight = 6;
    public static final int ExpandableGridView_stretchMode = 2;
    public static final int ExpandableGridView_verticalSpacing = 1;
    /**
     * frontDrawable reads slot 0 and backDrawable reads slot 1, the reverse of their declared
     * order.
     */
    public static final int[] ExplodeVirusView = new int[]{2130772071, 2130772072};
    public static final int ExplodeVirusView_backDrawable = 1;
    public static final int ExplodeVirusView_frontDrawable = 0;
    public static final int[] Fade = new int[]{2130772073};
    public static final int Fade_fadingMode = 0;
    /**
     * Ten entries holding two parallel sets of five font attributes. The unprefixed set sits at 0
     * to 4 and the dlsdk_ set at 5 to 9, in the same relative order, so each dlsdk_ index is its
     * unprefixed twin plus 5: fontSize2 is 3 and dlsdk_fontSize2 is 8.
     */
    public static final int[] FontTextView = new int[]{2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083};
    public static final int FontTextView_autoResize = 1;
    public static final int FontTextView_dlsdk_autoResize = 6;
    public static final int FontTextView_dlsdk_fontSize1 = 7;
    public static final int FontTextView_dlsdk_fontSize2 = 8;
    public static final int FontTextView_dlsdk_fontType = 5;
    public static final int FontTextView_dlsdk_isUseFontEver = 9;
    public static final int FontTextView_fontSize1 = 2;
    public static final int FontTextView_fontSize2 = 3;
    public static final int FontTextView_fontType = 0;
    public static final int FontTextView_isUseFontEver = 4;
    public static final int[] GifTextureView = new int[]{2130772084, 2130772085};
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    public static final int[] GifView = new int[]{2130772086};
    public static final int GifView_freezesAnimation = 0;
    /**
     * Seven entries for the container's own attributes. The children's attributes live in the
     * separate GridLayout_Layout array below, and the constants for both arrays are listed
     * together.
     */
    public static final int[] GridLayout = new int[]{2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093};
    /**
     * Fourteen entries. The first seven are the much smaller ids 16842996 to 16843002, which the
     * android_-prefixed constants index. The other seven start at 2130772094. Because the array is
     * ascending, the smaller ids take the front slots: layout_row is 7 (2130772094) and
     * layout_gravity is 13 (2130772100).
     */
    public static final int[] GridLayout_Layout = new int[]{16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100};
    /**
     * The android_ constants fill the first seven slots: width 0, height 1, margin 2, then
     * marginLeft 3, marginTop 4, marginRight 5, marginBottom 6.
     */
    public static final int GridLayout_Layout_android_layout_height = 1;
    public static final int GridLayout_Layout_android_layout_margin = 2;
    public static final int GridLayout_Layout_android_layout_marginBottom = 6;
    public static final int GridLayout_Layout_android_layout_marginLeft = 3;
    public static final int GridLayout_Layout_android_layout_marginRight = 5;
    public static final int GridLayout_Layout_android_layout_marginTop = 4;
    public static final int GridLayout_Layout_android_layout_width = 0;
    public static final int GridLayout_Layout_layout_column = 10;
    public static final int GridLayout_Layout_layout_columnSpan = 11;
    public static final int GridLayout_Layout_layout_columnWeight = 12;
    public static final int GridLayout_Layout_layout_gravity = 13;
    public static final int GridLayout_Layout_layout_row = 7;
    public static final int GridLayout_Layout_layout_rowSpan = 8;
    public static final int GridLayout_Layout_layout_rowWeight = 9;
    /**
     * These constants index the seven-entry GridLayout array, not GridLayout_Layout. So
     * GridLayout_orientation (0) gives 2130772087 from GridLayout, while the same 0 on
     * GridLayout_Layout gives 16842996.
     */
    public static final int GridLayout_alignmentMode = 4;
    public static final int GridLayout_columnCount = 2;
    public static final int GridLayout_columnOrderPreserved = 6;
    public static final int GridLayout_orientation = 0;
    public static final int GridLayout_rowCount = 1;
    public static final int GridLayout_rowOrderPreserved = 5;
    public static final int GridLayout_useDefaultMargins = 3;
    public static final int[] HalfCircleProgressBar = new int[]{2130772101};
    public static final int HalfCircleProgressBar_halfCircleWidth = 0;
    /**
     * Twenty-two entries, indexed 0 to 21. The tab and text attributes take 0 to 10, and the
     * eleven mtMrl ripple attributes take 11 to 21.
     */
    public static final int[] MaterialTabs = new int[]{2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123};
    public static final int MaterialTabs_mtIndicatorColor = 0;
    public static final int MaterialTabs_mtIndicatorHeight = 2;
    /**
     * Worked example: mtMrlRippleAlpha is 15, and 2130772102 plus 15 positions gives
     * MaterialTabs[15] = 2130772117.
     */
    public static final int MaterialTabs_mtMrlRippleAlpha = 15;
    public static final int MaterialTabs_mtMrlRippleColor = 11;
    public static final int MaterialTabs_mtMrlRippleDelayClick = 18;
    public static final int MaterialTabs_mtMrlRippleDiameter = 13;
    public static final int MaterialTabs_mtMrlRippleDuration = 16;
    public static final int MaterialTabs_mtMrlRippleFadeDuration = 17;
    public static final int MaterialTabs_mtMrlRippleHighlightColor = 12;
    public static final int MaterialTabs_mtMrlRippleInAdapter = 20;
    public static final int MaterialTabs_mtMrlRippleOverlay = 14;
    public static final int MaterialTabs_mtMrlRipplePersistent = 19;
    public static final int MaterialTabs_mtMrlRippleRoundedCorners = 21;
    public static final int MaterialTabs_mtPaddingMiddle = 7;
    public static final int MaterialTabs_mtSameWeightTabs = 5;
    public static final int MaterialTabs_mtTabPaddingLeftRight = 4;
    public static final int MaterialTabs_mtTextAllCaps = 6;
    public static final int MaterialTabs_mtTextColorSelected = 8;
    public static final int MaterialTabs_mtTextSelectedStyle = 10;
    public static final int MaterialTabs_mtTextUnselectedStyle = 9;
    public static final int MaterialTabs_mtUnderlineColor = 1;
    public static final int MaterialTabs_mtUnderlineHeight = 3;
    public static final int[] MsgRoundImageView = new int[]{2130772124};
    public static final int MsgRoundImageView_round_degree = 0;
    public static final int[] PatternPathMotion = new int[]{2130772125};
    public static final int PatternPathMotion_patternPathData = 0;
    /**
     * Five entries. The single smaller id, 16842948, sits at 0 and is read through
     * RecyclerView_android_orientation. The rest start at 2130772126: layoutManager 1, spanCount
     * 2, reverseLayout 3, stackFromEnd 4.
     */
    public static final int[] RecyclerView = new int[]{16842948, 2130772126, 2130772127, 2130772128, 2130772129};
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 1;
    public static final int RecyclerView_reverseLayout = 3;
    public static final int RecyclerView_spanCount = 2;
    public static final int RecyclerView_stackFromEnd = 4;
    /**
     * Seven entries. Color 0 and strokeWidth 1 come before radius 2 and duration 3, and rb_type
     * takes the last slot, 6.
     */
    public static final int[] RippleBackground = new int[]{2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136};
    public static final int RippleBackground_rb_color = 0;
    public static final int RippleBackground_rb_duration = 3;
    public static final int RippleBackground_rb_radius = 2;
    public static final int RippleBackground_rb_rippleAmount = 4;
    public static final int RippleBackground_rb_scale = 5;
    public static final int RippleBackground_rb_strokeWidth = 1;
    public static final int RippleBackground_rb_type = 6;
    public static final int[] RippleView = new int[]{2130772137, 2130772138, 2130772139, 2130772140, 2130772141, 2130772142};
    public static final int RippleView_rv_bkcolor = 4;
    public static final int RippleView_rv_centered = 1;
    public static final int RippleView_rv_color = 3;
    public static final int RippleView_rv_drawcircle = 2;
    public static final int RippleView_rv_syncUpdate = 0;
    public static final int RippleView_rv_zoomDuration = 5;
    /**
     * The shared radius is at 0, then the corners in the order topLeft 1, topRight 2, bottomLeft
     * 3, bottomRight 4.
     */
    public static final int[] RoundCornerView = new int[]{2130772143, 2130772144, 2130772145, 2130772146, 2130772147};
    public static final int RoundCornerView_rc_bottomLeftRadius = 3;
    public static final int RoundCornerView_rc_bottomRightRadius = 4;
    public static final int RoundCornerView_rc_radius = 0;
    public static final int RoundCornerView_rc_topLeftRadius = 1;
    public static final int RoundCornerView_rc_topRightRadius = 2;
    /**
     * Six entries. The corner order matches RoundCornerView but is shifted one slot later, because
     * rect_adius takes 0 and ri_radius 1. So ri_bottomRightRadius is 5 here against 4 in
     * RoundCornerView.
     */
    public static final int[] RoundImageView = new int[]{2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153};
    public static final int RoundImageView_rect_adius = 0;
    public static final int RoundImageView_ri_bottomLeftRadius = 4;
    public static final int RoundImageView_ri_bottomRightRadius = 5;
    public static final int RoundImageView_ri_radius = 1;
    public static final int RoundImageView_ri_topLeftRadius = 2;
    public static final int RoundImageView_ri_topRightRadius = 3;
    public static final int[] RoundedProgressView = new int[]{2130772154, 2130772155};
    public static final int RoundedProgressView_backgroundColor = 0;
    public static final int RoundedProgressView_progressColor = 1;
    public static final int[] Scale = new int[]{2130772156};
    public static final int Scale_disappearedScale = 0;
    /**
     * Fifteen entries. ShimmerLJYFrameLayout below uses the same index for each matching suffix
     * (auto_start 0, angle 6, tilt 14, and so on), but its ids start at 2130772172 rather than
     * 2130772157. A shared index therefore reads a different id in each array.
     */
    public static final int[] ShimmerFrameLayout = new int[]{2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165, 2130772166, 2130772167, 2130772168, 2130772169, 2130772170, 2130772171};
    public static final int ShimmerFrameLayout_shell_angle = 6;
    public static final int ShimmerFrameLayout_shell_auto_start = 0;
    public static final int ShimmerFrameLayout_shell_base_alpha = 1;
    public static final int ShimmerFrameLayout_shell_dropoff = 7;
    /**
     * Worked example: shell_duration is 2, so it reads 2130772159. The LJY duration constant is
     * also 2 but reads 2130772174 from its own array.
     */
    public static final int ShimmerFrameLayout_shell_duration = 2;
    public static final int ShimmerFrameLayout_shell_fixed_height = 9;
    public static final int ShimmerFrameLayout_shell_fixed_width = 8;
    public static final int ShimmerFrameLayout_shell_intensity = 10;
    public static final int ShimmerFrameLayout_shell_relative_height = 12;
    public static final int ShimmerFrameLayout_shell_relative_width = 11;
    public static final int ShimmerFrameLayout_shell_repeat_count = 3;
    public static final int ShimmerFrameLayout_shell_repeat_delay = 4;
    public static final int ShimmerFrameLayout_shell_repeat_mode = 5;
    public static final int ShimmerFrameLayout_shell_shape = 13;
    public static final int ShimmerFrameLayout_shell_tilt = 14;
    public static final int[] ShimmerLJYFrameLayout = new int[]{2130772172, 2130772173, 2130772174, 2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184, 2130772185, 2130772186};
    public static final int ShimmerLJYFrameLayout_angle = 6;
    public static final int ShimmerLJYFrameLayout_auto_start = 0;
    public static final int ShimmerLJYFrameLayout_base_alpha = 1;
    public static final int ShimmerLJYFrameLayout_dropoff = 7;
    public static final int ShimmerLJYFrameLayout_duration = 2;
    public static final int ShimmerLJYFrameLayout_fixed_height = 9;
    public static final int ShimmerLJYFrameLayout_fixed_width = 8;
    public static final int ShimmerLJYFrameLayout_intensity = 10;
    public static final int ShimmerLJYFrameLayout_relative_height = 12;
    public static final int ShimmerLJYFrameLayout_relative_width = 11;
    public static final int ShimmerLJYFrameLayout_repeat_count = 3;
    public static final int ShimmerLJYFrameLayout_repeat_delay = 4;
    public static final int ShimmerLJYFrameLayout_repeat_mode = 5;
    public static final int ShimmerLJYFrameLayout_shape = 13;
    public static final int ShimmerLJYFrameLayout_tilt = 14;
    public static final int[] SimpleViewPagerIndicator = new int[]{2130772187, 2130772188};
    public static final int SimpleViewPagerIndicator_indicatorColorInner = 1;
    public static final int SimpleViewPagerIndicator_tabTextColor = 0;
    public static final int[] Slide = new int[]{2130772189};
    public static final int Slide_slideEdge = 0;
    /**
     * Nine entries. The drawables come first (sb_background 0, slidebar 1, background_on 2), then
     * the on flag 3, the sizes mwidth 4 and mheight 5, slip_width 6, and the switch sizes 7 and 8.
     */
    public static final int[] SlideButton = new int[]{2130772190, 2130772191, 2130772192, 2130772193, 2130772194, 2130772195, 2130772196, 2130772197, 2130772198};
    public static final int SlideButton_background_on = 2;
    public static final int SlideButton_mheight = 5;
    public static final int SlideButton_mwidth = 4;
    public static final int SlideButton_on = 3;
    public static final int SlideButton_sb_background = 0;
    public static final int SlideButton_slidebar = 1;
    public static final int SlideButton_slip_width = 6;
    public static final int SlideButton_switchheight = 8;
    public static final int SlideButton_switchwidth = 7;
    public static final int[] SlideUnSweetHintView = new int[]{2130772199, 2130772200, 2130772201};
    public static final int SlideUnSweetHintView_hintText = 0;
    public static final int SlideUnSweetHintView_hintTextColor = 1;
    public static final int SlideUnSweetHintView_hintTextSize = 2;
    /**
     * Five entries. line_position is 0, the amplitude settings take 1 to 3, and back_color is last
     * at 4.
     */
    public static final int[] SpringRopeView = new int[]{2130772202, 2130772203, 2130772204, 2130772205, 2130772206};
    public static final int SpringRopeView_amplitude_count = 2;
    public static final int SpringRopeView_amplitude_time = 3;
    public static final int SpringRopeView_back_color = 4;
    public static final int SpringRopeView_line_position = 0;
    public static final int SpringRopeView_max_amplitude = 1;
    /**
     * Three entries in the order corner radius 0, background 1, color 2. dlsdk_ripple,
     * dusceneTextViewRipple, duscene_ripple and rippleOwn use this same index layout, each over
     * its own three ids.
     */
    public static final int[] TBRipple = new int[]{2130772207, 2130772208, 2130772209};
    public static final int TBRipple_TBRippleBackground = 1;
    public static final int TBRipple_TBRippleColor = 2;
    public static final int TBRipple_TBRippleCornerRadius = 0;
    /**
     * Fifteen entries with two spellings for several settings. The snake_case forms take 3 to 8
     * and the camelCase forms 9 to 14, and each spelling has its own slot and id. For example,
     * TaboolaView_page_type reads 2130772213 while TaboolaView_pageType reads 2130772219.
     */
    public static final int[] TaboolaView = new int[]{2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216, 2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224};
    public static final int TaboolaView_autoResizeHeight = 12;
    public static final int TaboolaView_auto_resize_height = 6;
    public static final int TaboolaView_itemClickEnabled = 14;
    public static final int TaboolaView_item_click_enabled = 8;
    public static final int TaboolaView_mode = 1;
    public static final int TaboolaView_pageType = 9;
    public static final int TaboolaView_pageUrl = 11;
    public static final int TaboolaView_page_type = 3;
    public static final int TaboolaView_placement = 2;
    public static final int TaboolaView_publisher = 0;
    public static final int TaboolaView_scrollEnabled = 13;
    public static final int TaboolaView_scroll_enabled = 7;
    public static final int TaboolaView_targetType = 10;
    public static final int TaboolaView_target_type = 4;
    public static final int TaboolaView_url = 5;
    /**
     * Eleven caller_ attributes. The backgrounds take 0 to 2, the corner icons 3 and 4, the ad
     * attributes 5 to 8, and the two main icons the last slots, scam 9 and spam 10.
     */
    public static final int[] Theme = new int[]{2130772225, 2130772226, 2130772227, 2130772228, 2130772229, 2130772230, 2130772231, 2130772232, 2130772233, 2130772234, 2130772235};
    public static final int Theme_caller_ad_bg = 5;
    public static final int Theme_caller_ad_digest_color = 7;
    public static final int Theme_caller_ad_logo = 8;
    public static final int Theme_caller_ad_title_color = 6;
    public static final int Theme_caller_corner_icon_outgoing = 3;
    public static final int Theme_caller_corner_icon_receive = 4;
    public static final int Theme_caller_main_icon_scam = 9;
    public static final int Theme_caller_main_icon_spam = 10;
    public static final int Theme_caller_normal_bg = 0;
    public static final int Theme_caller_normal_bg_corner = 1;
    public static final int Theme_caller_spam_bg = 2;
    /**
     * Nine entries. titlePadding is at 0 and CustomizedBackground at 8, the last slot, even though
     * it is declared first below.
     */
    public static final int[] TitleIndicator = new int[]{2130772236, 2130772237, 2130772238, 2130772239, 2130772240, 2130772241, 2130772242, 2130772243, 2130772244};
    public static final int TitleIndicator_CustomizedBackground = 8;
    public static final int TitleIndicator_clipPadding = 1;
    public static final int TitleIndicator_footerColor = 6;
    public static final int TitleIndicator_footerLineHeight = 5;
    public static final int TitleIndicator_footerTriangleHeight = 7;
    public static final int TitleIndicator_textColor = 2;
    public static final int TitleIndicator_textSizeNormal = 3;
    public static final int TitleIndicator_textSizeSelected = 4;
    public static final int TitleIndicator_titlePadding = 0;
    /**
     * Six entries. The two smaller ids come first: android_interpolator at 0 (16843073) and
     * android_duration at 1 (16843160). Then tr_duration 2, startDelay 3, interpolator 4,
     * matchOrder 5. The index constants for this array are declared further down, after the
     * TransitionTarget group.
     */
    public static final int[] Transition = new int[]{16843073, 16843160, 2130772245, 2130772246, 2130772247, 2130772248};
    /**
     * Declared ahead of its array, but it indexes the three-entry TransitionManager array, not
     * Transition. fromScene 1 reads 2130772250.
     */
    public static final int TransitionManager_fromScene = 1;
    public static final int[] TransitionManager = new int[]{2130772249, 2130772250, 2130772251};
    public static final int TransitionManager_toScene = 2;
    public static final int TransitionManager_transition = 0;
    /**
     * A single-entry array, so transitionOrdering is always index 0, reading 2130772252.
     */
    public static final int[] TransitionSet = new int[]{2130772252};
    public static final int TransitionSet_transitionOrdering = 0;
    /**
     * Six entries alternating target and exclude: Id at 0 and 1, Class at 2 and 3, Name at 4 and
     * 5.
     */
    public static final int[] TransitionTarget = new int[]{2130772253, 2130772254, 2130772255, 2130772256, 2130772257, 2130772258};
    public static final int TransitionTarget_excludeClass = 3;
    public static final int TransitionTarget_excludeId = 1;
    public static final int TransitionTarget_excludeName = 5;
    public static final int TransitionTarget_targetClass = 2;
    public static final int TransitionTarget_targetId = 0;
    public static final int TransitionTarget_targetName = 4;
    /**
     * These constants index the Transition array declared above. Transition_interpolator (4) and
     * Transition_android_interpolator (0) are separate slots holding different ids.
     */
    public static final int Transition_android_duration = 1;
    public static final int Transition_android_interpolator = 0;
    public static final int Transition_interpolator = 4;
    public static final int Transition_matchOrder = 5;
    public static final int Transition_startDelay = 3;
    public static final int Transition_tr_duration = 2;
    public static final int[] TripleImageView = new int[]{2130772259};
    public static final int TripleImageView_foreground = 0;
    public static final int[] VisibilityTransition = new int[]{2130772260};
    public static final int VisibilityTransition_transitionVisibilityMode = 0;
    /**
     * Five entries. The two colors start it (startColor 0, endColor 1), then showLines 2, percent
     * 3, lineColor 4.
     */
    public static final int[] boostCircleView = new int[]{2130772261, 2130772262, 2130772263, 2130772264, 2130772265};
    public static final int boostCircleView_endColor = 1;
    public static final int boostCircleView_lineColor = 4;
    public static final int boostCircleView_percent = 3;
    public static final int boostCircleView_showLines = 2;
    public static final int boostCircleView_startColor = 0;
    /**
     * Six entries: foreground_color 0, object_id 1, object_type 2, style 3,
     * auxiliary_view_position 4, horizontal_alignment 5.
     */
    public static final int[] com_facebook_like_view = new int[]{2130772266, 2130772267, 2130772268, 2130772269, 2130772270, 2130772271};
    public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
    public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
    public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
    public static final int com_facebook_like_view_com_facebook_object_id = 1;
    public static final int com_facebook_like_view_com_facebook_object_type = 2;
    public static final int com_facebook_like_view_com_facebook_style = 3;
    /**
     * Four entries. confirm_logout is at 0, the two text attributes at 1 and 2, and tooltip_mode
     * last at 3.
     */
    public static final int[] com_facebook_login_view = new int[]{2130772272, 2130772273, 2130772274, 2130772275};
    public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
    public static final int com_facebook_login_view_com_facebook_login_text = 1;
    public static final int com_facebook_login_view_com_facebook_logout_text = 2;
    public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
    /**
     * preset_size reads slot 0 and is_cropped reads slot 1, opposite to their declared order.
     */
    public static final int[] com_facebook_profile_picture_view = new int[]{2130772276, 2130772277};
    public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
    public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    public static final int[] dlsdk_ripple = new int[]{2130772278, 2130772279, 2130772280};
    public static final int dlsdk_ripple_rippleBackground = 1;
    public static final int dlsdk_ripple_rippleColor = 2;
    public static final int dlsdk_ripple_rippleCornerRadius = 0;
    public static final int[] dusceneTextViewRipple = new int[]{2130772281, 2130772282, 2130772283};
    public static final int dusceneTextViewRipple_dusceneTextViewRippleBackground = 1;
    public static final int dusceneTextViewRipple_dusceneTextViewRippleColor = 2;
    public static final int dusceneTextViewRipple_dusceneTextViewRippleCornerRadius = 0;
    public static final int[] duscene_ripple = new int[]{2130772284, 2130772285, 2130772286};
    public static final int duscene_ripple_dusceneRippleBackground = 1;
    public static final int duscene_ripple_dusceneRippleColor = 2;
    public static final int duscene_ripple_dusceneRippleCornerRadius = 0;
    /**
     * Same five-slot font order as DAFontTextView, so lsFontSize2 is 3 here just as da_fontSize2
     * is 3 there, though the ids differ.
     */
    public static final int[] lsFontTextView = new int[]{2130772287, 2130772288, 2130772289, 2130772290, 2130772291};
    public static final int lsFontTextView_lsAutoResize = 1;
    public static final int lsFontTextView_lsFontSize1 = 2;
    public static final int lsFontTextView_lsFontSize2 = 3;
    public static final int lsFontTextView_lsFontType = 0;
    public static final int lsFontTextView_lsIsUseFontEver = 4;
    public static final int[] rippleOwn = new int[]{2130772292, 2130772293, 2130772294};
    public static final int rippleOwn_ownRippleBackground = 1;
    public static final int rippleOwn_ownRippleColor = 2;
    public static final int rippleOwn_ownRippleCornerRadius = 0;
    /**
     * The last array, holding the two highest ids in the table, 2130772295 and 2130772296.
     * showOuterLines reads the first and speedPercent the second.
     */
    public static final int[] wifiCircleView = new int[]{2130772295, 2130772296};
    public static final int wifiCircleView_showOuterLines = 0;
    public static final int wifiCircleView_speedPercent = 1;
}
