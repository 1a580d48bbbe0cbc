/*
 * Takes the next queued work item as JobIntentService does, but turns a SecurityException raised
 * while taking it into null, as an empty queue would give.
 */
package androidx.core.app;

/**
 * JobIntentService that lives through the platform's SecurityException when the work of a job
 * that was already stopped is taken (a known JobScheduler fault): that work is simply over. It
 * sits in this package to reach JobIntentService's package-private work item.
 */
public abstract class VenusJobIntentService extends JobIntentService {

  @Override
  GenericWorkItem dequeueWork() {
    try {
      return super.dequeueWork();
    } catch (SecurityException e) {
      return null;
    }
  }
}
