/*
 * Routes diagnostic reports from anywhere in the app through one shared static handler. instance
 * starts as Interface.Dummy, which drops every report and returns null from its getters, so
 * nothing is sent until setup installs an Impl bound to a context and service id. Each static
 * sendReport overload forwards to instance. Impl turns the arguments into a DiagMonImpl and asks
 * it to send. reportIfFCOccurred hooks uncaught exceptions into the same path.
 */
package com.sec.android.fota.common.diagmon;

import android.content.Context;
import android.os.Bundle;

public class DiagMon
{
    public interface Interface
    {
        /**
         * No-op placeholder used before setup; reports given to it are discarded without error.
         */
        public static Interface Dummy = new Interface()
        {
            @Override
            public Context getContext()
            {
                return null;
            }
            
            @Override
            public String getServiceId()
            {
                return null;
            }
            
            @Override
            public void sendReport( DiagMonImpl impl )
            {
            }
            
            @Override
            public void sendReport( String resultCode )
            {
            }
            
            @Override
            public void sendReport( boolean ui, String resultCode, String eventId )
            {
            }
            
            @Override
            public void sendReport( Bundle uploadMO )
            {
            }
            
            @Override
            public void sendReport( Throwable ex )
            {
            }
        };
        
        void sendReport( DiagMonImpl impl );
        
        void sendReport( boolean ui, String resultCode, String eventId );

        void sendReport( String resultCode );

        void sendReport( Bundle uploadMO );

        void sendReport( Throwable ex );
        
        Context getContext();
        
        String getServiceId();
        
        /**
         * Each convenience overload builds a DiagMonImpl from the stored context and service id
         * and funnels into sendReport(DiagMonImpl), so that single overload is where all sending
         * happens.
         */
        class Impl implements Interface
        {
            private Context context;
            private String serviceId;
            
            public Impl( Context context, String serviceId )
            {
                this.context = context;
                this.serviceId = serviceId;
            }
            
            @Override
            public Context getContext()
            {
                return this.context;
            }
            
            @Override
            public String getServiceId()
            {
                return this.serviceId;
            }
            
            @Override
            public void sendReport( DiagMonImpl diagmon )
            {
                diagmon.sendReport();
            }

            @Override
            public void sendReport( boolean ui, String resultCode, String eventId )
            {
                sendReport( new DiagMonImpl( getContext(), getServiceId(), ui, resultCode, eventId ) );
            }

            @Override
            public void sendReport( String resultCode )
            {
                sendReport( new DiagMonImpl( getContext(), getServiceId(), resultCode ) );
            }
            
            @Override
            public void sendReport( Bundle uploadMO )
            {
                // No service id is passed here, because DiagMonImpl reads it from the uploadMO
                // bundle itself.
                sendReport( new DiagMonImpl( getContext(), uploadMO ) );
            }

            @Override
            public void sendReport( Throwable ex )
            {
                sendReport( new DiagMonImpl( getContext(), getServiceId(), ex ) );
            }
        }
    }

    /**
     * Shared mutable handler that setup replaces, so calls made before setup go to Dummy and are
     * lost.
     */
    public static Interface instance = Interface.Dummy;

    public static void setup( Context context, String serviceId )
    {
        instance = new Interface.Impl( context, serviceId );
    }

    /**
     * Constructing a ForceCloseReporter installs it as the default uncaught-exception handler,
     * wrapping whichever was there. Calling this twice chains two reporters, so one crash is
     * reported twice.
     */
    public static void reportIfFCOccurred()
    {
        new ForceCloseReporter();
    }

    public static void sendReport( boolean ui, String resultCode, String eventId )
    {
        DiagMon.instance.sendReport( ui, resultCode, eventId );
    }

    public static void sendReport( String resultCode )
    {
        DiagMon.instance.sendReport( resultCode );
    }

    public static void sendReport( Bundle uploadMO )
    {
        DiagMon.instance.sendReport( uploadMO );
    }

    public static void sendReport( Throwable ex )
    {
        DiagMon.instance.sendReport( ex );
    }
    
    /**
     * Same effect as sendReport(Throwable); the crash reporter calls this one.
     */
    public static void sendException( Throwable ex )
    {
        DiagMon.instance.sendReport( ex );
    }
}
