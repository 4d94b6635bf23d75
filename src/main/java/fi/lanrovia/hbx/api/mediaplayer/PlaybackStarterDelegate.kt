package fi.lanrovia.hbx.api.mediaplayer

import androidx.lifecycle.LifecycleCoroutineScope

import kotlinx.coroutines.Job

import playback.CreateIntentLambda
import playback.CreateIntentWithScopeLambda
import playback.CreateProgramIntentLambda
import playback.VodPlaybackIntentLambda
import playback.TrailerPlaybackIntentLambda

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia
import tv.lanrovia.hyper.api.model.xrtv.VodMedia

/**
 * Each overload starts work only once the lifecycle is at least CREATED, and the job is cancelled
 * when it is destroyed.
 */
fun LifecycleCoroutineScope.createPlaybackIntent(
  playbackStarter: PlaybackStarterDelegateBase,
  channel: ChannelMedia): Job = launchWhenCreated(CreateIntentLambda(playbackStarter,channel, null))

/**
 * Recordings go through the scope-taking lambda, unlike the other overloads.
 */
fun LifecycleCoroutineScope.createPlaybackIntent(
  playbackStarter: PlaybackStarterDelegateBase,
  media: RecordingProgramMedia): Job = launchWhenCreated(CreateIntentWithScopeLambda(playbackStarter,media, null))

fun LifecycleCoroutineScope.createPlaybackIntent(
  playbackStarter: PlaybackStarterDelegateBase,
  media: ProgramMedia): Job = launchWhenCreated(CreateProgramIntentLambda((playbackStarter), media, null))

fun LifecycleCoroutineScope.createPlaybackIntent(
  playbackStarter: PlaybackStarterDelegateBase,
  media: VodMedia): Job = launchWhenCreated(VodPlaybackIntentLambda(playbackStarter, media, null))

/**
 * Takes the same VodMedia as the playback overload, but builds the trailer intent.
 */
fun LifecycleCoroutineScope.createTrailerPlaybackIntent(
  playbackStarter: PlaybackStarterDelegateBase,
  media: VodMedia): Job = launchWhenCreated(TrailerPlaybackIntentLambda(playbackStarter, media, null))
