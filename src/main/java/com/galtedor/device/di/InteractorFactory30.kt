package com.galtedor.device.di

import com.galtedor.deletedorders.store.DeletedOrderStore
import com.galtedor.domain.interactor.order.DeleteOrderInteractor
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import java.io.File
import kotlin.jvm.internal.Lambda

internal class InteractorFactory30 : Lambda<DeleteOrderInteractor>(2),
    Function2<Scope, DefinitionParameters, DeleteOrderInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): DeleteOrderInteractor {
        var receiver0 = scope.get<LocalProductsRepository>(null, null)
        var receiver1 = scope.get<DeletedOrderStore>(null, null)
        // The directory is registered under a named qualifier
        var receiver2 = UtilsDiModuleProvider.photoDirectoryQualifier
        // Without the qualifier, this lookup would target the default File binding instead of the
        // photo directory.
        var receiver3 = scope.get<File>(receiver2, null)
        // The qualifier itself is not passed on; only the resolved directory reaches the
        // constructor.
        return DeleteOrderInteractor(
            receiver0,
            receiver1,
            receiver3
        )
    }

    companion object {
        val instance = InteractorFactory30()
    }
}
