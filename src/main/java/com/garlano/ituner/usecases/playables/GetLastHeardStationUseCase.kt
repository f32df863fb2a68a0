package com.garlano.ituner.usecases.playables

import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.DaoSessionFactory
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity

/** The station heard last (the newest recent radio), or null when none was heard. */
object GetLastHeardStationUseCase {
    operator fun invoke(): Radio? =
        UserContentRepository(DaoSessionFactory.daoSession, DaoSessionFactory.context)
            .getFirstRecent(listOf(UserSelectedEntity.MediaType.RADIO))?.selectable as? Radio
}
