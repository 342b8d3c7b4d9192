/*
 * Ties a DataLoader to one user: the query is built from userId and served by the given
 * UserRepository.
 */
package no.fenrivex.trust.feature.profile.group

import com.oblera.nmp.trust.service.response.UserProfile
import no.fenrivex.trust.core.repository.DataLoader
import no.fenrivex.trust.model.UserRepository
import no.fenrivex.trust.service.UserQuery

class ProfileDataLoader(userId: String, userRepository: UserRepository) :
    DataLoader<UserQuery,UserProfile>(UserQuery(userId), userRepository)
