/*
 * Koin definition that builds the Room RepresentationDatabase from the scope's Context, ignoring
 * any call parameters.
 */
package app.di

import android.content.Context
import androidx.room.Room
import fi.lanrovia.hbx.api.client.room.RepresentationDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DatabaseDefinition : (Scope, ParametersHolder) -> RepresentationDatabase {
    override fun invoke(params: Scope, dependencies: ParametersHolder): RepresentationDatabase {
        // Without a matching migration, a schema version change drops and recreates every table,
        // losing stored rows.
        return params.get<Context>().let { context ->
            Room.databaseBuilder(context, RepresentationDatabase::class.java, "remote_database").fallbackToDestructiveMigration().build()
        }
    }
}
