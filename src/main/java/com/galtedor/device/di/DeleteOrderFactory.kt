package com.galtedor.device.di

import com.galtedor.deletedorders.store.DeletedOrderStore
import com.galtedor.domain.interactor.order.DeleteOrderInteractor
import com.galtedor.domain.repository.galtedor.LocalProductsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import java.io.File
import kotlin.jvm.internal.Lambda

internal class DeleteOrderFactory : Lambda<DeleteOrderInteractor>(2),
    Function2<Scope, DefinitionParameters, DeleteOrderInteractor> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): DeleteOrderInteractor {
        // The directory is registered under a named qualifier
        // Without the qualifier, this lookup would target the default File binding instead of the
        // photo directory.
        // The qualifier itself is not passed on; only the resolved directory reaches the
        // constructor.
        return DeleteOrderInteractor(
            scope.get<LocalProductsRepository>(null, null),
            scope.get<DeletedOrderStore>(null, null),
            scope.get<File>(UtilsDiModuleProvider.photoDirectoryQualifier, null)
        )
    }

    companion object {
        val instance = DeleteOrderFactory()
    }
}
