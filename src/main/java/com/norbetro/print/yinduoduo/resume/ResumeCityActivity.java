/*
 * Lets the user pick a location from two lists, provinces on the left and the cities of the
 * highlighted province on the right, and hands the choice back to the caller. onCreate builds a
 * fixed table of provinces and cities in addAreas, turns each row into a ResumeProvince in
 * initVariable, and attaches two list adapters in initResource, in that order, because each step
 * reads what the step before it set. A click on a province that has cities refills the shared
 * mCities list and redraws both lists. A click on a province without cities, or on a city, puts
 * the chosen text in the "address" extra, sets RESULT_OK and finishes. The returned text is either
 * the province name alone or the province name followed directly by the city name.
 */
package com.norbetro.print.yinduoduo.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.adapter.CommonAdapter;
import com.norbetro.print.bean.ResumeProvince;
import com.norbetro.print.holder.ViewHolder;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

public class ResumeCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lvPro)
    ListView lvPro;
    @BindView(R.id.lvCity)
    ListView lvCity;
    /**
     * Filled by addAreas with one row per province, where column 0 holds the province name and
     * later columns hold city names. Unused cells stay null.
     */
    private String[][] citys;
    /**
     * Holds one entry per row of citys, in the same order, so a position in the left list equals a
     * row index in citys.
     */
    private List<ResumeProvince> mPros;
    /**
     * Backs the right-hand list. onItemClick clears and refills this list in place rather than
     * assigning a new one, because mCityAdapter was built over this list.
     */
    private List<String> mCities;
    private CommonAdapter<ResumeProvince> mProAdapter;
    private CommonAdapter<String> mCityAdapter;
    /**
     * Name of the last clicked province that has cities. A city click puts it in front of the city
     * name. It stays null until such a province is clicked.
     */
    private String mSelectPro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initResource, which uses tvTitle, lvPro and lvCity.
        // addAreas must run before initVariable, which reads citys.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_city);
        ButterKnife.bind(this);
        addAreas();
        initVariable();
        initResource();
    }

    private void initVariable() {
        mPros = new ArrayList<>();
        mCities = new ArrayList<>();

        // Turns each row of citys into one ResumeProvince. For example, row 4 holds "河北" at column
        // 0 and cities at columns 1 to 11, so that province gets 11 city names. Columns 12 to 32
        // are skipped because they are null.
        for (int i = 0; i < citys.length; i++) {

            ResumeProvince pro = new ResumeProvince();

            List<String> cityName = new ArrayList<>();
            int length = citys[i].length;
            for (int j = 0; j < length; j++) {
                // Column 0 always becomes the province name and is never added as a city.
                if (j == 0) {
                    pro.setProName(citys[i][0]);
                } else {
                    // Cells that addAreas never set are null, since a new String array starts all
                    // null. This check keeps them out of the city list.
                    if (citys[i][j] != null)
                        cityName.add(citys[i][j]);

                }
            }
            pro.setCityName(cityName);
            // Only the first row starts selected. This matches mCities being taken from province 0
            // below, so the highlighted province and the city column agree on first display.
            pro.setSelected(i == 0);
            mPros.add(pro);
        }


        // The city column starts with row 0's cities. In addAreas, row 0 has only a province name,
        // so the list is empty until a province with cities is clicked.
        mCities = mPros.get(0).getCityName();

        // Both adapters use the same item_range row layout. The province rows show selection by
        // background colour: white when selected, the super_light_gray colour resource otherwise.
        mProAdapter = new CommonAdapter<ResumeProvince>(this, R.layout.item_range, mPros) {
            @Override
            public void convert(ViewHolder holder, ResumeProvince pro) {
                holder.setText(R.id.tvRangeName, pro.getProName());
                if (pro.isSelected()) {
                    holder.getConvertView().setBackgroundColor(Color.WHITE);
                } else {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.super_light_gray));
                }
            }
        };

        mCityAdapter = new CommonAdapter<String>(this, R.layout.item_range, mCities) {
            @Override
            public void convert(ViewHolder holder, String s) {
                holder.setText(R.id.tvRangeName, s);
                // Every city row is forced to white, because a recycled row view could otherwise
                // keep a colour set elsewhere.
                holder.getConvertView().setBackgroundColor(Color.WHITE);
            }
        };
    }

    private void initResource() {
        tvTitle.setText("城市选择");
        // The adapters must already exist at this point, so initVariable has to run first.
        lvPro.setAdapter(mProAdapter);
        lvCity.setAdapter(mCityAdapter);

        // One listener serves both lists. onItemClick tells them apart by the id of the clicked
        // list.
        lvPro.setOnItemClickListener(this);
        lvCity.setOnItemClickListener(this);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * 生成省市两级地址数据，每行第 0 项为省份，其余为城市
     */
    public void addAreas() {
        // There is one row per area, indices 0 to 33, so adding an area means raising areaCount. The
        // longest rows use column 21, so columnCount = 33 leaves spare columns.
        int areaCount = 34;
        int columnCount = 33;

        // Cells that are not assigned below stay null, and initVariable drops them.
        citys = new String[areaCount][columnCount];

        // Rows 0 to 3 and 31 to 33 hold only a province name. A click on one of these in the left
        // list returns that name at once instead of showing cities.
        citys[0][0] = "北京";

        citys[1][0] = "天津";

        citys[2][0] = "上海";

        citys[3][0] = "重庆";

        citys[4][0] = "河北";
        citys[4][1] = "石家庄";
        citys[4][2] = "邯郸";
        citys[4][3] = "邢台";
        citys[4][4] = "保定";
        citys[4][5] = "张家口";
        citys[4][6] = "承德";
        citys[4][7] = "秦皇岛";
        citys[4][8] = "唐山";
        citys[4][9] = "沧州";
        citys[4][10] = "廊坊";
        citys[4][11] = "衡水";

        citys[5][0] = "河南";
        citys[5][1] = "开封";
        citys[5][2] = "洛阳";
        citys[5][3] = "平顶山";
        citys[5][4] = "焦作";
        citys[5][5] = "鹤壁";
        citys[5][6] = "新乡";
        citys[5][7] = "安阳";
        citys[5][8] = "濮阳";
        citys[5][9] = "许昌";
        citys[5][10] = "漯河";
        citys[5][11] = "三门峡";
        citys[5][12] = "南阳";
        citys[5][13] = "商丘";
        citys[5][14] = "周口";
        citys[5][15] = "驻马店";
        citys[5][16] = "信阳";
        citys[5][17] = "济源";
        citys[5][18] = "郑州";

        citys[6][0] = "云南";
        citys[6][1] = "昆明";
        citys[6][2] = "玉溪";
        citys[6][3] = "昭通";
        citys[6][4] = "普洱";
        citys[6][5] = "临沧";
        citys[6][6] = "保山";
        citys[6][7] = "丽江";
        citys[6][8] = "文山壮族苗族自治州";
        citys[6][9] = "红河哈尼族彝族自治州";
        citys[6][10] = "西双版纳傣族自治州";
        citys[6][11] = "楚雄彝族自治州";
        citys[6][12] = "大理白族自治州";
        citys[6][13] = "德宏傣族景颇族自治州";
        citys[6][14] = "怒江傈僳族自治州";
        citys[6][15] = "迪庆藏族自治州";

        citys[7][0] = "辽宁";
        citys[7][1] = "沈阳";
        citys[7][2] = "大连";
        citys[7][3] = "鞍山";
        citys[7][4] = "抚顺";
        citys[7][5] = "本溪";
        citys[7][6] = "丹东";
        citys[7][7] = "锦州";
        citys[7][8] = "葫芦岛";
        citys[7][9] = "营口";
        citys[7][10] = "盘锦";
        citys[7][11] = "阜新";
        citys[7][12] = "辽阳";
        citys[7][13] = "铁岭";
        citys[7][14] = "朝阳";

        citys[8][0] = "黑龙江";
        citys[8][1] = "哈尔滨";
        citys[8][2] = "齐齐哈尔";
        citys[8][3] = "鹤岗";
        citys[8][4] = "双鸭山";
        citys[8][5] = "鸡西";
        citys[8][6] = "大庆";
        citys[8][7] = "伊春";
        citys[8][8] = "牡丹江";
        citys[8][9] = "佳木斯";
        citys[8][10] = "七台河";
        citys[8][11] = "黑河";
        citys[8][12] = "绥化";
        citys[8][13] = "大兴安岭";

        citys[9][0] = "湖南";
        citys[9][1] = "长沙";
        citys[9][2] = "株洲";
        citys[9][3] = "湘潭";
        citys[9][4] = "邵阳";
        citys[9][5] = "衡阳";
        citys[9][6] = "岳阳";
        citys[9][7] = "常德";
        citys[9][8] = "张家界";
        citys[9][9] = "郴州";
        citys[9][10] = "益阳";
        citys[9][11] = "永州";
        citys[9][12] = "怀化";
        citys[9][13] = "娄底";
        citys[9][14] = "湘西土家族苗族";

        citys[10][0] = "安徽";
        citys[10][1] = "铜陵";
        citys[10][2] = "合肥";
        citys[10][3] = "淮南";
        citys[10][4] = "淮北";
        citys[10][5] = "芜湖";
        citys[10][6] = "蚌埠";
        citys[10][7] = "马鞍山";
        citys[10][8] = "安庆";
        citys[10][9] = "黄山";
        citys[10][10] = "滁州";
        citys[10][11] = "阜阳";
        citys[10][12] = "毫州";
        citys[10][13] = "宿州";
        citys[10][14] = "池州";
        citys[10][15] = "六安";
        citys[10][16] = "宣城";

        citys[11][0] = "山东";
        citys[11][1] = "济南";
        citys[11][2] = "淄博";
        citys[11][3] = "枣庄";
        citys[11][4] = "东营";
        citys[11][5] = "潍坊";
        citys[11][6] = "烟台";
        citys[11][7] = "威海";
        citys[11][8] = "莱芜";
        citys[11][9] = "德州";
        citys[11][10] = "临沂";
        citys[11][11] = "聊城";
        citys[11][12] = "滨州";
        citys[11][13] = "菏泽";
        citys[11][14] = "日照";
        citys[11][15] = "泰安";
        citys[11][16] = "济宁";
        citys[11][17] = "青岛";

        citys[12][0] = "新疆";
        citys[12][1] = "乌鲁木齐";
        citys[12][2] = "克拉玛依";
        citys[12][3] = "石河子";
        citys[12][4] = "吐鲁番";
        citys[12][5] = "哈密";
        citys[12][6] = "和田地区";
        citys[12][7] = "阿克苏地区";
        citys[12][8] = "喀什地区";
        citys[12][9] = "克孜勒苏柯尔克孜自治州";
        citys[12][10] = "巴音郭楞蒙古族自治州";
        citys[12][11] = "昌吉回族自治州";
        citys[12][12] = "伊犁哈萨克自治州";
        citys[12][13] = "阿拉尔市";
        citys[12][14] = "图木舒克市";
        citys[12][15] = "五家渠";
        citys[12][16] = "北屯市";
        citys[12][17] = "铁门关市";
        citys[12][18] = "双河市";
        citys[12][19] = "可克达拉市";
        citys[12][20] = "昆玉市";
        citys[12][21] = "博尔塔拉蒙古自治州";

        citys[13][0] = "江苏";
        citys[13][1] = "南京";
        citys[13][2] = "无锡";
        citys[13][3] = "徐州";
        citys[13][4] = "常州";
        citys[13][5] = "苏州";
        citys[13][6] = "南通";
        citys[13][7] = "连云港";
        citys[13][8] = "淮安";
        citys[13][9] = "盐城";
        citys[13][10] = "扬州";
        citys[13][11] = "镇江";
        citys[13][12] = "泰州";
        citys[13][13] = "宿迁";

        citys[14][0] = "浙江";
        citys[14][1] = "杭州";
        citys[14][2] = "宁波";
        citys[14][3] = "温州";
        citys[14][4] = "嘉兴";
        citys[14][5] = "湖州";
        citys[14][6] = "绍兴";
        citys[14][7] = "金华";
        citys[14][8] = "衢州";
        citys[14][9] = "舟山";
        citys[14][10] = "台州";
        citys[14][11] = "丽水";

        citys[15][0] = "江西";
        citys[15][1] = "南昌";
        citys[15][2] = "景德镇";
        citys[15][3] = "萍乡";
        citys[15][4] = "九江";
        citys[15][5] = "新余";
        citys[15][6] = "鹰潭";
        citys[15][7] = "赣州";
        citys[15][8] = "吉安";
        citys[15][9] = "宜春";
        citys[15][10] = "抚州";
        citys[15][11] = "上饶";

        citys[16][0] = "湖北";
        citys[16][1] = "武汉";
        citys[16][2] = "黄石";
        citys[16][3] = "十堰";
        citys[16][4] = "宜昌";
        citys[16][5] = "襄樊";
        citys[16][6] = "荆门";
        citys[16][7] = "孝感";
        citys[16][8] = "荆州";
        citys[16][9] = "黄冈";
        citys[16][10] = "咸宁";
        citys[16][11] = "随州";
        citys[16][12] = "恩施土家族苗族自治州";
        citys[16][13] = "直辖行政单位";
        citys[16][14] = "天门";
        citys[16][15] = "潜江";
        citys[16][16] = "仙桃";
        citys[16][17] = "鄂州";

        citys[17][0] = "广西";
        citys[17][1] = "南宁";
        citys[17][2] = "柳州";
        citys[17][3] = "桂林";
        citys[17][4] = "梧州";
        citys[17][5] = "北海";
        citys[17][6] = "防城港";
        citys[17][7] = "钦州";
        citys[17][8] = "贵港";
        citys[17][9] = "玉林";
        citys[17][10] = "百色";
        citys[17][11] = "贺州";
        citys[17][12] = "河池";
        citys[17][13] = "来宾";
        citys[17][14] = "崇左";

        citys[18][0] = "甘肃";
        citys[18][1] = "兰州";
        citys[18][2] = "嘉峪关";
        citys[18][3] = "金昌";
        citys[18][4] = "白银";
        citys[18][5] = "天水";
        citys[18][6] = "武威";
        citys[18][7] = "张掖";
        citys[18][8] = "平凉";
        citys[18][9] = "酒泉";
        citys[18][10] = "庆阳";
        citys[18][11] = "定西";
        citys[18][12] = "陇南";
        citys[18][13] = "甘南藏族自治州";
        citys[18][14] = "临夏回族自治州";

        citys[19][0] = "山西";
        citys[19][1] = "太原";
        citys[19][2] = "大同";
        citys[19][3] = "阳泉";
        citys[19][4] = "晋城";
        citys[19][5] = "朔州";
        citys[19][6] = "晋中";
        citys[19][7] = "忻州";
        citys[19][8] = "吕梁";
        citys[19][9] = "临汾";
        citys[19][10] = "运城";
        citys[19][11] = "长治";

        citys[20][0] = "内蒙古";
        citys[20][1] = "呼和浩特";
        citys[20][2] = "包头";
        citys[20][3] = "乌海";
        citys[20][4] = "赤峰";
        citys[20][5] = "乌兰察布盟";
        citys[20][6] = "锡林郭勒盟";
        citys[20][7] = "呼伦贝尔";
        citys[20][8] = "鄂尔多斯";
        citys[20][9] = "巴彦淖尔";
        citys[20][10] = "阿拉善盟";
        citys[20][11] = "兴安盟";
        citys[20][12] = "通辽";

        citys[21][0] = "陕西";
        citys[21][1] = "西安";
        citys[21][2] = "铜川";
        citys[21][3] = "宝鸡";
        citys[21][4] = "咸阳";
        citys[21][5] = "渭南";
        citys[21][6] = "延安";
        citys[21][7] = "汉中";
        citys[21][8] = "榆林";
        citys[21][9] = "商洛";
        citys[21][10] = "安康";

        citys[22][0] = "吉林";
        citys[22][1] = "长春";
        citys[22][2] = "吉林";
        citys[22][3] = "四平";
        citys[22][4] = "通化";
        citys[22][5] = "白山";
        citys[22][6] = "松原";
        citys[22][7] = "白城";
        citys[22][8] = "延边朝鲜租自治区";
        citys[22][9] = "公主岭";
        citys[22][10] = "辽源";
        citys[22][11] = "梅河口";

        citys[23][0] = "福建";
        citys[23][1] = "福州";
        citys[23][2] = "厦门";
        citys[23][3] = "三明";
        citys[23][4] = "莆田";
        citys[23][5] = "泉州";
        citys[23][6] = "漳州";
        citys[23][7] = "南平";
        citys[23][8] = "龙岩";
        citys[23][9] = "宁德";

        citys[24][0] = "贵州";
        citys[24][1] = "贵阳";
        citys[24][2] = "六盘水";
        citys[24][3] = "遵义";
        citys[24][4] = "铜仁";
        citys[24][5] = "毕节";
        citys[24][6] = "安顺";
        citys[24][7] = "黔西南布依族苗族自治州";
        citys[24][8] = "黔东南苗族侗族自治州";
        citys[24][9] = "黔南布依族苗族自治州";

        citys[25][0] = "广东";
        citys[25][1] = "深圳";
        citys[25][2] = "广州";
        citys[25][3] = "珠海";
        citys[25][4] = "汕头";
        citys[25][5] = "韶关";
        citys[25][6] = "河源";
        citys[25][7] = "梅州";
        citys[25][8] = "惠州";
        citys[25][9] = "汕尾";
        citys[25][10] = "东莞";
        citys[25][11] = "中山";
        citys[25][12] = "江门";
        citys[25][13] = "佛山";
        citys[25][14] = "阳江";
        citys[25][15] = "湛江";
        citys[25][16] = "茂名";
        citys[25][17] = "肇庆";
        citys[25][18] = "云浮";
        citys[25][19] = "清远";
        citys[25][20] = "潮州";
        citys[25][21] = "揭阳";

        citys[26][0] = "西藏";
        citys[26][1] = "拉萨";
        citys[26][2] = "那曲地区";
        citys[26][3] = "山南";
        citys[26][4] = "昌都";
        citys[26][5] = "日喀则";
        citys[26][6] = "阿里地区";
        citys[26][7] = "林芝";

        citys[27][0] = "四川";
        citys[27][1] = "成都";
        citys[27][2] = "自贡";
        citys[27][3] = "攀枝花";
        citys[27][4] = "泸州";
        citys[27][5] = "绵阳";
        citys[27][6] = "德阳";
        citys[27][7] = "广元";
        citys[27][8] = "遂宁";
        citys[27][9] = "内江";
        citys[27][10] = "乐山";
        citys[27][11] = "宜宾";
        citys[27][12] = "广安";
        citys[27][13] = "南充";
        citys[27][14] = "达州";
        citys[27][15] = "巴中";
        citys[27][16] = "雅安";
        citys[27][17] = "眉山";
        citys[27][18] = "资阳";
        citys[27][19] = "阿坝藏族羌族自治州";
        citys[27][20] = "甘孜藏族自治州";
        citys[27][21] = "凉山彝族自治州";

        citys[28][0] = "宁夏";
        citys[28][1] = "银川";
        citys[28][2] = "石嘴山";
        citys[28][3] = "吴忠";
        citys[28][4] = "固原";
        citys[28][5] = "中卫";

        citys[29][0] = "海南";
        citys[29][1] = "海口";
        citys[29][2] = "儋州";
        citys[29][3] = "琼海";
        citys[29][4] = "万宁";
        citys[29][5] = "东方";
        citys[29][6] = "文昌";
        citys[29][7] = "五指山";
        citys[29][8] = "临高县";
        citys[29][9] = "安定县";
        citys[29][10] = "屯昌县";
        citys[29][11] = "昌江黎族自治县";
        citys[29][12] = "白沙黎族自治州";
        citys[29][13] = "琼中黎族苗族自治县";
        citys[29][14] = "陵水黎族自治县";
        citys[29][15] = "保亭黎族苗族自治县";
        citys[29][16] = "乐东黎族自治县";
        citys[29][17] = "澄迈县";
        citys[29][18] = "三沙";
        citys[29][19] = "三亚";

        citys[30][0] = "青海";
        citys[30][1] = "西宁市";
        citys[30][2] = "海西州";
        citys[30][3] = "海东地区";
        citys[30][4] = "海北州";
        citys[30][5] = "果洛州";
        citys[30][6] = "玉树";
        citys[30][7] = "黄南藏族自治州";

        citys[31][0] = "台湾";

        citys[32][0] = "香港";

        citys[33][0] = "澳门";
    }

    /**
     * 监听 ListView Item 点击事件
     *
     * @param parent   点击listView
     * @param view     点击的 view
     * @param position 位置
     * @param id       item ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ids checked here are the same ids that ButterKnife used to bind lvPro and lvCity. A
        // click from any other view falls to default and does nothing.
        switch (parent.getId()) {
            case R.id.lvPro:

                // The old city list is emptied before the loop. If the clicked province has no
                // cities, the column stays empty while the activity finishes.
                mCities.clear();

                // Walks every province so that exactly one ends up selected, the clicked one, and
                // every other loses its highlight.
                for (int i = 0; i < mPros.size(); i++) {
                    if (i == position) {
                        mPros.get(i).setSelected(true);
                        List<String> city = mPros.get(i).getCityName();
                        // A province with no cities is itself the answer. For example, clicking
                        // position 0 returns "北京" as the address and finishes without showing a
                        // city list.
                        if (city.size() == 0) {
                            Intent intent = getIntent();
                            intent.putExtra("address", mPros.get(i).getProName());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // Records which province the visible cities belong to, so that a later
                            // city click can build the full address.
                            mSelectPro = mPros.get(i).getProName();
                            mCities.addAll(mPros.get(i).getCityName());
                        }
                    } else {
                        mPros.get(i).setSelected(false);
                    }
                }

                // Both adapters are refreshed: the province list to move the highlight, and the
                // city list because mCities was changed in place.
                mProAdapter.notifyDataSetChanged();
                mCityAdapter.notifyDataSetChanged();

                break;
            case R.id.lvCity:


                // position indexes mCities, which holds the cities of the province stored in
                // mSelectPro. For example, after clicking "河北" and then position 0, the address is
                // "河北石家庄", with no separator between the two names.
                Intent intent = getIntent();
                intent.putExtra("address", mSelectPro + mCities.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
