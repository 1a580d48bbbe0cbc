/*
 * Lets the user bind a bank card, pre-filling the cached user's formatted name and ID card number
 * and sending the typed card number, province and city to BindCardPresenter. Province and city
 * data come in through setProvinces, which splits each province's child list into a separate list
 * kept aligned by index. Tapping the province/city row opens the picker only when both lists are
 * non-empty; otherwise it asks the presenter for the list again. A picker selection stores
 * provinceName and cityName, which the submit button then passes along. onBindSuccess shows a
 * message, posts BindCardSuccessEvent on the default EventBus and closes the screen.
 */
package com.torsavio.module.business.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.base.BaseBarActivity
import com.torsavio.module.rpc.response.driver.ProvinceBean
import com.torsavio.module.uicomponent.custom.SpliteEdittext
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bralevex.library.http.event.BindCardSuccessEvent
import org.greenrobot.eventbus.EventBus
import com.bralevex.library.http.listener.OnViewClickListener
import com.bralevex.library.http.presenter.BindCardPresenter
import com.bralevex.library.http.presenter.NameHelper
import com.bralevex.library.http.resource.ColorHelper
import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.http.message.MessageHelper
import com.bralevex.library.http.util.UmengUtil

class BindCardActivity : BaseBarActivity() {

    /**
     * Set in initData; until then each presenter?. call does nothing.
     */
    private var presenter: BindCardPresenter? = null

    private var provinces: List<ProvinceBean>? = null

    /**
     * Parallel to provinces: entry i holds the cities of province i, which is the shape the
     * picker's second column reads.
     */
    private var cities: MutableList<List<ProvinceBean.CityBean>>? = null

    /**
     * Stay null until the picker confirms a choice, and submit passes them as they are.
     */
    private var provinceName: String? = null
    private var cityName: String? = null

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.bind_card_activity
    }

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter = BindCardPresenter(lxApi)

        // The ?. skips the assignment when the layout lacks the view, so a missing field does not
        // crash.
        findViewById<TextView>(R.id.ed_name)?.text =
                NameHelper.formatName(UserCacheModel.getInstance().getUser().name)
        findViewById<TextView>(R.id.ed_sfz_no)?.text =
                BindCardPresenter.formatIdCard(
                    UserCacheModel.getInstance().getUser().idcard
                )
    }

    fun setProvinces(provinces: List<ProvinceBean>?){
        this.provinces = provinces
        // Rebuilt on every call, so a new province list never keeps cities from an earlier one.
        // A province whose child is null adds an empty entry, so the lists stay aligned by index.
        cities = ArrayList()
        this.provinces?.forEach{
            cities?.add(it.child ?: emptyList())
        }
    }

    fun showCityPicker(){
        // Either list being null or empty would make the index lookups in the listener fail, so no
        // picker is shown.
        if (provinces.isNullOrEmpty() || cities.isNullOrEmpty()){
            return
        }
        val pickerView = OptionsPickerBuilder(this,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    // options1 indexes provinces and option2 indexes cities[options1]; for example
                    // options1 = 2 and option2 = 0 pick the first city of the third province. A
                    // province with an empty city list gives an empty cityName, so the label ends
                    // in a trailing space.
                    provinceName = if (provinces!!.isNotEmpty()) provinces!![options1].name else ""
                    cityName = if (cities!!.size > 0 && cities!![options1].isNotEmpty()) cities!![options1][option2].name else ""
                    findViewById<TextView>(R.id.tv_province_city)?.text = "$provinceName $cityName"
                }
            })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("")
                .setContentTextSize(22)
                .setTitleSize(15)
                .setSubmitColor(ColorHelper.getColor(this, R.color.text_blue2))
                .setCancelColor(ColorHelper.getColor(this, R.color.gray2))
                .setTextColorCenter(ColorHelper.getColor(this, R.color.text_dark))
                .setDividerColor(ColorHelper.getColor(this, R.color.gray5))
                .setBgColor(ColorHelper.getColor(this, R.color.white))
                .setTitleBgColor(ColorHelper.getColor(this, R.color.white))
                .setTextColorOut(
                        ColorHelper.getColor(this, R.color.color_disable)
                )
                .setTitleColor(ColorHelper.getColor(this, R.color.white))
                .isCenterLabel(false)
                .setOutSideCancelable(true)
                .setItemVisibleCount(7)
                .isDialog(true)
                .build<Any>()
        // Generic types are erased at runtime, so these casts do not check or convert the elements
        // and the same lists reach the picker.
        pickerView.setPicker(provinces as List<Nothing>, cities as List<Nothing>)
        pickerView.show()
    }

    //请求省市数据并显示省市选择栏
    fun showSelectProvinceCity() {
        // The row is made visible right away, without waiting for the province request to finish.
        presenter?.getProvinceList(this)
        findViewById<LinearLayout>(R.id.ll_select_province_city)?.visibility = View.VISIBLE
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.tv_supported_bank)?.setOnClickListener(BankClickListener())

        findViewById<TextView>(R.id.tv_submit)?.setOnClickListener(object: OnViewClickListener() {
            override fun onViewClick(v: View) {
                // The card number is read when the button is clicked; this findViewById has no ?.,
                // so a missing ed_card_id view would throw here.
                presenter?.bindCard(this@BindCardActivity, findViewById<SpliteEdittext>(R.id.ed_card_id).text.toString(),
                    provinceName,
                    cityName)
            }

        })
        // The listener keeps a reference to this activity so it can read its lists and presenter.
        findViewById<LinearLayout>(R.id.ll_select_province_city)?.setOnClickListener(ProvinceCityClickListener(this))
    }

    fun onBindSuccess() {
        MessageHelper.show(this, "绑定成功")
        // The event is posted before finish so that subscribers are notified while the activity is
        // still running.
        EventBus.getDefault().post(BindCardSuccessEvent())
        finish()
    }

    override fun handleIntent(intent: Intent) {

    }

    override fun getToolbarTitle(): String {
        return "绑定银行卡"
    }

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_black_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return {
            finish()
        }
    }

    override fun getMenuText(): String? {
        return "常见问题"
    }

    /**
     * A singleton object holds no activity reference, and all instances of the screen share it.
     */
    object QuestionClickHandler : (() -> Unit) {
        override fun invoke() {
            UmengUtil.onEvent(R.string.umeng_click_question)
        }
    }

    override fun getMenuListener(): (() -> Unit)? {
        return QuestionClickHandler
    }

    override fun isDarkToolbar(): Boolean {
       return false
    }

    //银行支持说明
    class BankClickListener: OnViewClickListener() {
        /**
         * Uses the clicked view's context to start the bank list screen, since this nested class
         * has no activity reference.
         */
        override fun onViewClick(v: View) {
            UmengUtil.onEvent(R.string.umeng_click_bank)
            v.context.startActivity(Intent(v.context, OptionalBankActivity::class.java))
        }
    }

    //省市数据为空时先请求数据，否则弹出选择器
    class ProvinceCityClickListener(private val activity: BindCardActivity) :
            View.OnClickListener {
        override fun onClick(it: View) {
            // Same emptiness check as showCityPicker; when it fails, only the data request is made
            // and no picker opens on this tap.
            if (!activity.provinces.isNullOrEmpty() && !activity.cities.isNullOrEmpty()){
                activity.showCityPicker()
            }else{
                activity.presenter?.getProvinceList(activity)
            }
        }
    }
}
