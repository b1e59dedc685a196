/*
 * Registers an instance of this subclass with DriverManager when the class loads, first removing
 * one registered driver whose class name exactly matches the base converter, so lookups reach this
 * class.
 */
package jec;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;

public class JdbcEncodingConverter extends org.lornevo.jec.JdbcEncodingConverter
{
  static
  {
    try
    {
      // Replace the already registered base driver with this subclass.
      for (Enumeration e = DriverManager.getDrivers() ;
        e.hasMoreElements() ;)
      {
        Driver drv = (Driver)e.nextElement();
        
        // Compares the exact class name, so subclasses of the base are not matched; break removes
        // only the first match.
        if (drv.getClass().getName().equals(
          "org.lornevo.jec.JdbcEncodingConverter"))
        {
          DriverManager.deregisterDriver(drv);
          
          break;
        }
      }
      
      DriverManager.registerDriver(new JdbcEncodingConverter());
    }
    catch (SQLException e)
    {
      // A registration failure makes loading this class fail.
      throw new ExceptionInInitializerError(e);
    }
  }
}
