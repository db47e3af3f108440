/*
 * Looks up display strings by id in the "/text.csr" resource, which holds an int count followed by
 * that many pairs of UTF id and value strings. get answers repeated ids from a Hashtable and
 * otherwise rescans the resource from its start.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

final class Strings
{
   Strings()
   {
     cache = new Hashtable();
   }

   private final String getString(String id)
   {
     InputStream is = null;
     String result = null;
 
     try
     {
       is = getClass().getResourceAsStream("/text.csr");
       DataInputStream d = new DataInputStream(is);

       int size = d.readInt();

       for( int i = 0; i < size; i++ )
       {
         String index, value;
         index = d.readUTF();
         value = d.readUTF();
         value = value.trim();

         // The first matching id wins; later duplicates are never read.
         if( index.equals(id) )
         {
           result = value;
           break;
         }
       }
  
     }
     catch (Throwable t)
     {
       System.out.println("ERROR executing getString: " + t.toString());
     }

     finally
     {

         if( is != null )
         {
           try { is.close(); } catch(Throwable t) { }
         }
     }

     if( result == null )
     {
       System.out.println("WARNING getString("+id+") returns null!");
     }
     return result;
   }

   final String get(String id)
   {
     if( cache.containsKey(id) )
     {
       return (String)cache.get(id);
     }

     String v = getString(id);
     // Misses are not cached, so an absent id reopens and rescans the resource on every call.
     if( v != null )
     {
       cache.put(id, v);
     }
     return v;
   }

   private Hashtable cache;
}
