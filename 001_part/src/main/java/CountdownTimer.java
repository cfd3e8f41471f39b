/**
 * Tracks a pausable one-shot countdown in wall-clock milliseconds. start arms it only when it is
 * not already running. pause and resume add each paused span to pausedTotal. isExpired returns
 * true once elapsed time minus paused time reaches durationMs, and it clears running so that later
 * calls return false. While paused, isExpired is false; reset stops the timer so start can arm it
 * again.
 */
public final class CountdownTimer
{

  public CountdownTimer()
  {
    running = false;
    paused = true;
  }

  public void start(long l)
  {
    if(!running)
    {
      paused = false;
      running = true;
      pausedTotal = 0L;
      durationMs = l;
      startTime = System.currentTimeMillis();
    }
  }

  public boolean isExpired()
  {
    if(!paused)
    {
      long l = System.currentTimeMillis();
      if(l - startTime - pausedTotal >= durationMs && running)
      {
        running = false;
        return true;
      }
    }
    return false;
  }

  public void pause()
  {
    if(!running || paused)
    {
      return;
    } else
    {
      pauseStart = System.currentTimeMillis();
      paused = true;
      return;
    }
  }

  public void resume()
  {
    if(!running || !paused)
    {
      return;
    } else
    {
      pausedTotal += System.currentTimeMillis() - pauseStart;
      paused = false;
      return;
    }
  }

  public void reset()
  {
    paused = true;
    running = false;
  }

  long durationMs;
  long startTime;
  long pausedTotal;
  long pauseStart;
  boolean paused;
  boolean running;
}
