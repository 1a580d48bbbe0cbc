/*
 * One tab of the bill list. The presenter delivers bills through showBills, and tapping a bill
 * opens WalletDetailActivity with whether that bill is income. Each refresh creates a new
 * BillPresenter, which reads the month and filters from the WalletListActivity host; under any
 * other host refresh does nothing. newInstance stores the tab index in the arguments.
 */
package com.bralevex.library.http.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevex.library.http.adapter.BillAdapter
import com.bralevex.library.http.presenter.BillPresenter
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.business.R
import com.torsavio.module.business.ui.WalletDetailActivity
import com.torsavio.module.business.ui.WalletListActivity
import com.torsavio.module.rpc.response.wallet.Bill
import org.koin.android.ext.android.inject
import java.math.BigDecimal

/**
 * One tab of the bill list (0 all, 1 income, 2 expense): the bills of the list screen's month and
 * filters, and that month's totals for the screen's header. A tapped bill opens its detail.
 */
class BillListFragment : Fragment() {
    private val lxApi by inject<LxApi>()
    private val adapter = BillAdapter()
    /**
     * Falls back to 0, the all tab, when no arguments were set.
     */
    val position: Int get() = arguments?.getInt(KEY_POSITION) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bill_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BillListFragment.adapter
        }
        adapter.setOnItemClickListener { _, _, index ->
            val bill = adapter.getItem(index)
            // funds is read as a decimal string, with null as 0; zero or more counts as income,
            // e.g. "-12.50" gives false and "0" gives true.
            WalletDetailActivity.start(requireActivity(), bill.id, BigDecimal(bill.funds ?: "0") >= BigDecimal.ZERO)
        }
        // The first load shows the loading indicator.
        refresh(true)
    }

    /** Loads the bills and the totals again for the list screen's current month and filters. */
    fun refresh(showLoading: Boolean) {
        // With no WalletListActivity host, e.g. after detaching, nothing loads.
        val activity = activity as? WalletListActivity ?: return
        BillPresenter(lxApi).loadBills(this, activity, showLoading)
    }

    /**
     * setList replaces every row, so an empty list clears the tab.
     */
    fun showBills(bills: List<Bill>) = adapter.setList(bills)

    companion object {
        private const val KEY_POSITION = "position"

        fun newInstance(position: Int) = BillListFragment().apply {
            arguments = Bundle().apply { putInt(KEY_POSITION, position) }
        }
    }
}
