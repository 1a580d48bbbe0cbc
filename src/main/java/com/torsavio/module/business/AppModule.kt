/*
 * Koin definitions. Moshi, OkHttpClient, Retrofit and the LxApi built from them are singletons,
 * each resolved lazily by type through get(). The view models are created per owning screen.
 */
package com.torsavio.module.business

import com.bralevex.library.baselibrary.cache.UserCacheModel
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.utils.json.BigDecimalAdapter
import com.torsavio.module.business.viewmodel.HandleWorkViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import com.bralevex.library.http.viewmodel.BaseBalanceViewModel
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Koin module of the app: the backend API (Retrofit over OkHttp, JSON by Moshi) with the signed-in
 * driver's token and uid on every request; the view models of the screens.
 */
val appModule = org.koin.dsl.module {
    // Moshi consults added adapters in the order added, so BigDecimal fields use BigDecimalAdapter
    // before the reflective factory is tried.
    single { Moshi.Builder().add(BigDecimalAdapter.INSTANCE).add(KotlinJsonAdapterFactory()).build() }
    single {
        // The interceptor reads the cached user on every request. A sign-in or sign-out therefore
        // takes effect without rebuilding the client.
        OkHttpClient.Builder().addInterceptor { chain ->
            val user = UserCacheModel.getInstance().getUser()
            // A token header already on the request wins over the cached token. With neither, an
            // empty token is sent, and a missing uid is sent empty too.
            chain.proceed(chain.request().newBuilder()
                .header("token", chain.request().header("token") ?: user.token ?: "")
                .header("uid", user.uid ?: "")
                .build())
        }.build()
    }
    single {
        // The base URL is read once, when Retrofit is first resolved. Later changes to
        // EnvConfigManager.baseUrl do not reach this instance.
        Retrofit.Builder().baseUrl(EnvConfigManager.baseUrl)
            .client(get())
            .addConverterFactory(MoshiConverterFactory.create(get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
    // Built from the Retrofit single above, so every injection of LxApi shares one client and one
    // set of headers.
    single { get<Retrofit>().create(LxApi::class.java) }
    viewModel { HandleWorkViewModel(get()) }
    viewModel { BaseBalanceViewModel(get()) }
    viewModel { com.bralevex.library.http.viewmodel.RegisterViewModel(get()) }
}
