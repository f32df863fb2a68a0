/*
 * Packs many unrelated callbacks into one function object, with the branch chosen by the integer
 * id given at construction. Each branch casts the call argument and the two captured values, type
 * and mod, to the types it needs, so an id paired with the wrong objects fails with a
 * ClassCastException. Branch 0 decrypts response bodies for EncryptedApiClient. The other branches
 * adjust navigation options and back-stack entries, complete a future from a Deferred, switch
 * fragment views on AppAsyncRequest events, handle back presses, insert through a content provider
 * and release handler or cache resources. Most branches return Unit; branches 0, 2 and 12 return a
 * real value.
 */
package de.pellatec.truth

import util.AuthenticatorContext
import android.content.ContentProviderClient
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import androidx.recyclerview.widget.RecyclerView
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.fragments.SearchResultsFullFragment
import com.tordato.countryradios.screens.home.favorites.HomeFavoritesFragment
import com.tordato.countryradios.screens.home.recents.HomeRecentsFragment
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemFragment
import com.tordato.countryradios.screens.main.MainActivity
import com.tordato.countryradios.screens.regions.detail.RegionDetailFragment
import com.tordato.countryradios.screens.search.SearchViewModel
import com.tordato.countryradios.screens.stations.StationsFragment
import com.tordato.radios.ar.R
import com.welnevo.cm
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.SecretKey
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import okhttp3.internal.cache.DiskLruCache

/**
 * The id is fixed at construction, so one instance always runs the same branch; type and mod hold
 * whatever that branch captured, and ids outside 0 to 13 fall through to the else branch.
 */
class CallbackDispatcher(private val id:Int,private val type:Any?,private val mod:Any?) : (Any?) -> Any? {
    override fun invoke(param1:Any?):Any?{
        return when(id){
            0->{
                // Decrypts and gunzips a response body with the request's AES key
                val body = param1 as String
                // type must be the SignedPayload built in sendRequest, whose key is the fresh AES
                // key used to encrypt that request, so a response can only be decrypted by the
                // callback created for the same request.
                val aesSecretKey = (type as SignedPayload).key as SecretKey
                val algorithm = aesSecretKey.algorithm
                // The body arrives as Base64 without line breaks, so it is decoded first, and the
                // cipher is named by the key's own algorithm, so the same transformation is used
                // as for encryption.
                val decryptedData = AuthenticatorContext.applyCipher(
                    Cipher.DECRYPT_MODE,
                    aesSecretKey,
                    Base64.decode(body, Base64.NO_WRAP),
                    algorithm
                )
                // The decrypted bytes must be a gzip stream; bad padding or a corrupt stream
                // throws, and sendRequest's runCatching turns that into ApiResult.Failure.
                val gis = GZIPInputStream(ByteArrayInputStream(decryptedData))
                // use closes the stream even if reading fails, and the inflated bytes are decoded
                // as UTF-8 into the returned String.
                gis.use { it.readBytes() }.toString(Charsets.UTF_8)
            }

            1->{
                // Setting enter and exit to 0 removes the transition animations for this
                // navigation.
                val option=param1 as NavOptionsBuilder
                option.anim {
                    enter = 0
                    exit = 0
                }
                (type as NavDestination?).let{ navigationDestination->
                    if(navigationDestination is NavGraph) {
                        val host = mod as NavHostController
                        // Walks from the target graph up through its parents; none is true only
                        // when no graph in that chain is the parent of the current destination.
                        // Example: current destination inside graph B, target graph A whose chain
                        // is A then root, so none is true and the back stack is popped to the
                        // start destination with its state saved; if the target were B, the chain
                        // contains B and nothing is popped.
                        generateSequence<NavDestination>(navigationDestination) { it.parent }
                            .none { it == host.currentDestination?.parent }
                            .let {
                                if (it) {
                                    option.popUpTo(host.graph.findStartDestination().id) {
                                        saveState = true
                                    }
                                }
                            }
                    }
                }
                // Unit is returned because the builder is changed in place.
                Unit
            }

            2->{
                val hashMap=param1 as NavBackStackEntry
                val route=hashMap.destination
                if(route is NavDestination) {
                    with(type as Navigator<NavDestination>) {
                        // navigate returns null when the navigator does not navigate, and the
                        // branch then returns null. A different destination gets a new back-stack
                        // entry with its default arguments merged in; the same destination reuses
                        // the original entry.
                        this.navigate(route, hashMap.arguments, mod as NavOptions?, null)?.let {
                            if(it!=route){
                                this.state.createBackStackEntry(it, it.addInDefaultArgs(hashMap.arguments))
                            }
                            else hashMap
                        }
                    }
                } else null
            }

            3->{
                // Maps the outcome of a Deferred onto a future Completer: a CancellationException
                // cancels the future, any other throwable fails it, and null means normal
                // completion.
                val throwable = param1 as Throwable?
                val completer = type as CallbackToFutureAdapter.Completer<Any?>
                if (throwable != null) {
                    if (throwable is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(throwable)
                    }
                } else {
                    // getCompleted only works on a finished Deferred; it is reached only when no
                    // throwable was passed.
                    completer.set((mod as Deferred<*>).getCompleted())
                }
                Unit
            }

            4->{
                // Loading events and null events change nothing here; only Success and Failed
                // touch the adapter.
                val event=param1 as AppAsyncRequest?
                if (event !is AppAsyncRequest.Loading) {
                    val ctx = mod as Context
                    val fragment = type as SearchResultsFullFragment
                    fragment.run {
                        if (event is AppAsyncRequest.Success<*>) {
                            // contentType 1 takes stations and 2 takes podcasts from the resolved
                            // result; any other value throws IllegalArgumentException.
                            val list: List<Any?> = when (contentType) {
                                1 -> (event.data as SearchViewModel.SearchResultResolved).stations
                                2 -> (event.data as SearchViewModel.SearchResultResolved).podcasts
                                else -> throw IllegalArgumentException("Unrecognized search results")
                            }
                            this.adapter?.run {
                                setItems(ctx, list)
                                // After the items are replaced, the playing flag and current
                                // playable are applied again so the active row stays marked.
                                updateSelected(fragment.isPlaying, fragment.currentPlayable)
                            }
                        } else if (event is AppAsyncRequest.Failed) {
                            this.adapter?.run {
                                // On failure the list is emptied rather than left showing earlier
                                // results.
                                setItems(ctx, emptyList())
                                updateSelected(fragment.isPlaying, fragment.currentPlayable)
                            }
                        }
                    }
                }
                Unit
            }

            5-> {
                // Fills a parameter map: searchTerm may be null, and contentType gets the
                // localized stations or podcasts label, or an empty string for any other value.
                val params = param1 as MutableMap<String, Any?>
                params["searchTerm"] = type as String?
                (mod as SearchResultsFullFragment).run {
                    params["contentType"] = when (this.contentType) {
                        1 -> this.getString(R.string.TRANS_DRAWER_ROW_STATIONS)
                        2 -> this.getString(R.string.TRANS_DRAWER_ROW_PODCASTS)
                        else -> ""
                    }
                }
                Unit
            }

            6->{
                val event=param1 as AppAsyncRequest?
                val fragment = type as HomeFavoritesFragment
                fragment.run {
                    // Loading shows the progress bar and hides both the message text and the list.
                    if (event==AppAsyncRequest.Loading) {
                        (binding!!.bannerContainer as ProgressBar).visibility= View.VISIBLE
                        (binding!!.crBottombar as TextView).visibility= View.GONE
                        (binding!!.crMiniplayerContainer as RecyclerView).visibility= View.GONE
                    }
                    else if (event is AppAsyncRequest.Success<*>) {
                        (binding!!.bannerContainer as ProgressBar).visibility= View.GONE
                        (binding!!.crBottombar as TextView).run{
                            // The empty-favorites text is always set, but it is shown only when
                            // the list is empty.
                            text= getString(R.string.TRANS_HOME_EMPTY_FAVORITES)
                            val favorites= event.data as List<*>
                            // type is the fragment and is never null here, so this yields VISIBLE
                            // exactly when favorites is empty. Example: 0 items gives VISIBLE, 3
                            // items gives GONE.
                            this.visibility= type.takeIf { favorites.isEmpty() }?.let { View.VISIBLE }?:View.GONE
                            fragment.itemsAdapter?.run {
                                this.setItems((mod as Context), favorites)
                                this.updateSelected(fragment.isPlaying, fragment.currentPlayable)
                            }
                        }
                        (binding!!.crMiniplayerContainer as RecyclerView).visibility= View.VISIBLE
                    }
                    else if(event is AppAsyncRequest.Failed) {
                        (binding!!.bannerContainer as ProgressBar).visibility= View.GONE
                        (binding!!.crBottombar as TextView).run{
                            // Failure shows the database error text and leaves the list's
                            // visibility as the previous event left it.
                            text= getString(R.string.TRANS_DATABASE_ERROR)
                            this.visibility= View.VISIBLE
                        }
                    }
                }
                Unit
            }

            7->{
                val event=param1 as AppAsyncRequest?
                val fragment = type as HomeRecentsFragment
                fragment.run {
                    // Same view-state handling as the favorites branch, applied to the recents
                    // screen with its own empty text.
                    if (event==AppAsyncRequest.Loading) {
                        (binding!!.bannerContainer as ProgressBar).visibility= View.VISIBLE
                        (binding!!.crBottombar as TextView).visibility= View.GONE
                        (binding!!.crMiniplayerContainer as RecyclerView).visibility= View.GONE
                    }
                    else if (event is AppAsyncRequest.Success<*>) {
                        (binding!!.bannerContainer as ProgressBar).visibility= View.GONE
                        (binding!!.crBottombar as TextView).run{
                            text= getString(R.string.TRANS_HOME_EMPTY_RECENTS)
                            val recents= event.data as List<*>
                            // VISIBLE only for an empty recents list, because type is non-null.
                            this.visibility= type.takeIf { recents.isEmpty() }?.let { View.VISIBLE }?:View.GONE
                            fragment.itemsAdapter?.run {
                                this.setItems((mod as Context), recents)
                                this.updateSelected(fragment.isPlaying, fragment.currentPlayable)
                            }
                        }
                        (binding!!.crMiniplayerContainer as RecyclerView).visibility= View.VISIBLE
                    }
                    else if(event is AppAsyncRequest.Failed) {
                        (binding!!.bannerContainer as ProgressBar).visibility= View.GONE
                        (binding!!.crBottombar as TextView).run{
                            text= getString(R.string.TRANS_DATABASE_ERROR)
                            this.visibility= View.VISIBLE
                        }
                    }
                }
                Unit
            }

            8->{
                val event=param1 as AppAsyncRequest?
                val ctx = mod as Context
                val fragment = type as HomeTabItemFragment
                fragment.run {
                    // Unlike the other home screens, Loading keeps the list visible but clears its
                    // items and the selection, so stale rows are not shown while data loads.
                    if (event==AppAsyncRequest.Loading) {
                        (binding!!.bannerContainer as ProgressBar).visibility= View.VISIBLE
                        (binding!!.crBottombar as TextView).visibility= View.GONE
                        (binding!!.crMiniplayerContainer as RecyclerView).visibility= View.VISIBLE
                        fragment.itemsAdapter?.run {
                            this.setItems(ctx, emptyList())
                            this.updateSelected(false, null)
                        }
                    }
                    else if (event is AppAsyncRequest.Success<*>) {
                        (binding!!.bannerContainer as ProgressBar).visibility= View.GONE
                        (binding!!.crBottombar as TextView).run{
                            text= getString(R.string.TRANS_GENERAL_LIST_EMPTY)
                            val items= event.data as List<*>
                            // Example: an empty items list shows the generic empty text; 5 items
                            // hide it.
                            this.visibility= if(items.isEmpty()) View.VISIBLE else View.GONE
                            fragment.itemsAdapter?.run {
                                this.setItems(ctx, items)
                                this.updateSelected(fragment.isPlaying, fragment.currentPlayable)
                            }
                        }
                        (binding!!.crMiniplayerContainer as RecyclerView).visibility= View.VISIBLE
                    }
                    else if(event is AppAsyncRequest.Failed) {
                        (binding!!.bannerContainer as ProgressBar).visibility= View.GONE
                        (binding!!.crBottombar as TextView).run{
                            text= getString(R.string.TRANS_DATABASE_ERROR)
                            this.visibility= View.VISIBLE
                        }
                    }
                }
                Unit
            }

            9->{
                with(param1 as OnBackPressedCallback) {
                    // navigateUp returns false when there is nothing to pop, and in that case the
                    // activity is finished.
                    if (!(type as NavHostController).navigateUp()) {
                        (mod as MainActivity).finish()
                    }
                }
                Unit
            }

            10->{
                val event=param1 as AppAsyncRequest?
                (type as RegionDetailFragment).run {
                    // Uses INVISIBLE for the message and progress views so they keep their layout
                    // space; GONE is used only for the list.
                    if (event is AppAsyncRequest.Loading) {
                        binding.pbLoading.visibility = View.VISIBLE
                        binding.rvRadiosList.visibility = View.GONE
                        binding.tvEmptyMessage.visibility = View.INVISIBLE
                    } else if (event is AppAsyncRequest.Success<*>) {
                        binding.tvEmptyMessage.visibility = View.INVISIBLE
                        binding.pbLoading.visibility = View.INVISIBLE
                        binding.rvRadiosList.visibility = View.VISIBLE
                        // Unlike the other list screens, success here does not reapply the playing
                        // selection.
                        adapter?.setItems((mod as Context), event.data as List<*>)
                    } else if (event is AppAsyncRequest.Failed) {
                        binding.pbLoading.visibility = View.INVISIBLE
                        binding.rvRadiosList.visibility = View.GONE
                        binding.tvEmptyMessage.visibility = View.VISIBLE
                    }
                }
                Unit
            }

            11->{
                val event=param1 as AppAsyncRequest?
                val fragment = type as StationsFragment
                fragment.run {
                    if (event==AppAsyncRequest.Loading) {
                        binding.pbLoading.visibility= View.VISIBLE
                        binding.tvEmpty.visibility= View.GONE
                        binding.rvRadiosList.visibility= View.GONE
                    }
                    else if (event is AppAsyncRequest.Success<*>) {
                        binding.pbLoading.visibility= View.GONE
                        fragment.stationsAdapter?.run {
                            this.setItems((mod as Context), event.data as List<*>)
                            this.updateSelected(fragment.isPlaying, fragment.currentPlayable)
                        }
                        // An empty result shows the empty message, and the list keeps the
                        // visibility the Loading event gave it (GONE).
                        if((event.data as List<*>).isEmpty()) {
                            binding.tvEmpty.run {
                                text= getString(R.string.TRANS_GENERAL_LIST_EMPTY)
                                this.visibility= View.VISIBLE
                            }
                        } else {
                            binding.tvEmpty.visibility= View.GONE
                            binding.rvRadiosList.visibility= View.VISIBLE
                        }
                    }
                    else if(event is AppAsyncRequest.Failed) {
                        // Failure shows the error text but leaves the list's visibility unchanged.
                        binding.pbLoading.visibility = View.GONE
                        binding.tvEmpty.apply{
                            this.text = getString(R.string.TRANS_DATABASE_ERROR)
                            this.visibility= View.VISIBLE
                        }
                    }
                }
                Unit
            }

            12->{
                // With a null client nothing is inserted and the branch returns null; otherwise it
                // returns the inserted row's Uri.
                val provider = param1 as ContentProviderClient?
                provider?.insert(type as Uri, mod as ContentValues)
            }

            13->{
                val t = param1 as Throwable?
                (type as HandlerContext).handler.removeCallbacks((mod as Runnable))
                Unit
            }

            else -> {
                val t = param1 as IOException?
                val sync = type as DiskLruCache
                val caller = mod as cm
                // The call on mod runs while holding the DiskLruCache monitor, so it cannot
                // interleave with other code synchronized on the same cache.
                synchronized(sync) { caller.`detach$okhttp`() }
                Unit
            }
        }
    }
}
