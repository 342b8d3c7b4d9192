/*
 * Koin module registering one SaleProcessService singleton, created from the Retrofit instance
 * bound under the named qualifier gw.
 */
package no.fenrivex.transactionmotor

import no.fenrivex.transactionmotor.salesprocess.SaleProcessService
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val transactionMotorModule = module {

    single { get<Retrofit>(named("gw")).create(SaleProcessService::class.java) }

}
